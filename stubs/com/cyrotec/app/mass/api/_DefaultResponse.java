package com.cyrotec.app.mass.api;

import com.cyrotec.app.mass.pluginConnector.YmtResponse;

/** Stand-in for the host app's reply with only a status (outside this plug-in). */
public class _DefaultResponse extends YmtResponse {
}
