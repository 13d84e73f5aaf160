package com.cyrotec.app.plugin.common.interfaces;

/**
 * A fragment that wants the back key before its activity.
 */
public interface INotifyBack {
    /**
     * Returns true when the back key was consumed here, so the activity does not handle it.
     */
    boolean notifyBack();
}
