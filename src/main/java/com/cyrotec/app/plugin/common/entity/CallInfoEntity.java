/*
 * Serializable holder for a phone number, its dialog message, a source and display settings.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class CallInfoEntity implements Serializable {
    public String phone;
    public String dialog_msg;
    public int source;
    public int handle_type;
    public int display_type;
    public int display_time;
}
