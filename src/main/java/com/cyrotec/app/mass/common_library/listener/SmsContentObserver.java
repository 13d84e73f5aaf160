package com.cyrotec.app.mass.common_library.listener;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.mass.common_library.interfaces.ISMSContentObserver;

/**
 * Watches content://sms on the main looper and tells the page on every change.
 */
public class SmsContentObserver extends ContentObserver {
    private final ISMSContentObserver observer;

    public SmsContentObserver(ISMSContentObserver observer) {
        super(new Handler(Looper.getMainLooper()));
        this.observer = observer;
    }

    @Override
    public void onChange(boolean selfChange) {
        observer.extractCaptchaInSms();
    }
}
