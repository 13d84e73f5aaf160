package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host app's phone number manager (outside this plug-in): sends a user with no
 * verified phone to the SMS sign-in screen (request 1215), checks numbers, runs the code
 * countdown that outlives the screen, and reads a code that reached the SMS inbox meanwhile.
 */
public class PhoneNumberManager implements IPhoneNumberManager {
    public static final int REQUEST_CODE_VERIFY = 1215;
    private static final PhoneNumberManager INSTANCE = new PhoneNumberManager();

    /** The number the running countdown is for. */
    public String phoneNumber = "";
    private String token = "";
    private long startedAt;
    private long endAt;
    private CountDownTimer timer;

    public static PhoneNumberManager getInstance() {
        return INSTANCE;
    }

    /** With no verified phone, opens the SMS sign-in for request 1215 and returns true. */
    @Override
    public boolean goes2SmsVerification(String phone, Activity activity) {
        if (isPhoneBound()) {
            return false;
        }
        activity.startActivityForResult(SmsVerifyActivity.getIntent2Me(activity, phone), REQUEST_CODE_VERIFY);
        return true;
    }

    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(UserInfoManager.getInstance().getPhone());
    }

    /** Opens the host's bind-phone page, for request 1215 when forResult. */
    public void goBindPhone(String phone, Activity activity, boolean forResult) {
        String url = "ymtpage://com.cyrotec.app.mass/bind_phone?phone=" + Uri.encode(phone);
        NativePageJumpManager.jumpForResult(activity, url, null, forResult ? REQUEST_CODE_VERIFY : -1);
    }

    /** A mobile number: 11 digits starting with 1; otherwise toasts and returns false. */
    public boolean checkPhoneNumber(String phone) {
        if (phone != null && phone.matches("1\\d{10}")) {
            return true;
        }
        ToastUtil.show("请输入正确的手机号码");
        return false;
    }

    /** Starts (or, while one runs, resumes) the countdown; ui hears each second and the end. */
    public void startCountDown(long seconds, final ICountDownUI ui) {
        if (getRemainingSeconds() <= 0) {
            startedAt = System.currentTimeMillis();
            token = phoneNumber + "-" + Long.toHexString(startedAt);
        }
        cancelTimer();
        endAt = SystemClock.elapsedRealtime() + seconds * 1000;
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ui.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                endAt = 0;
                ui.onCountDownFinish();
            }
        }.start();
    }

    public int getRemainingSeconds() {
        long left = endAt - SystemClock.elapsedRealtime();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public void stopCountDown() {
        cancelTimer();
        endAt = 0;
    }

    /** Ends the countdown and forgets its session. */
    public void reset() {
        stopCountDown();
        token = "";
        startedAt = 0;
    }

    /** The session token of the countdown's code request. */
    public String getToken() {
        return token;
    }

    /** The code of the newest inbox SMS received since the countdown started, or null. */
    public String getCaptcha() {
        if (startedAt == 0) {
            return null;
        }
        Cursor c = null;
        try {
            c = BaseYMTApp.getContext().getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, "date >= ?", new String[]{String.valueOf(startedAt)}, "date DESC");
            if (c != null && c.moveToFirst()) {
                Matcher m = Pattern.compile("\\d{4,6}").matcher(c.getString(0));
                return m.find() ? m.group() : null;
            }
        } catch (RuntimeException e) {
            // no SMS inbox on this device
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
