package com.cyrotec.app.plugin.common.entity;

import android.view.View;

/**
 * Posted under "show_user_guide": shows content in the guide popup at view.
 */
public class UserGuideEventEntity {
    public View view;
    public String content;
    /**
     * When true, a touch outside the popup dismisses it.
     */
    public boolean ontouchDismiss;

    public UserGuideEventEntity(View view, String content, boolean ontouchDismiss) {
        this.view = view;
        this.content = content;
        this.ontouchDismiss = ontouchDismiss;
    }
}
