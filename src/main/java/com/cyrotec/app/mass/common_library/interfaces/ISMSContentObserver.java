package com.cyrotec.app.mass.common_library.interfaces;

/**
 * A page told by SmsContentObserver that the SMS inbox changed.
 */
public interface ISMSContentObserver {
    /**
     * Reads the captcha from the newest message and fills it in.
     */
    void extractCaptchaInSms();
}
