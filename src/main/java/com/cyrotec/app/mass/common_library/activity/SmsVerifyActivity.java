/*
 * Runs phone verification: the user enters a phone number, requests an SMS or voice captcha, and
 * submits it together with the captcha. Lifecycle callbacks and clicks are passed to EventHandler
 * around advice, whose closures call back into the static handle* methods; those methods reach the
 * superclass through the superOnX wrappers. A shared PhoneNumberManager holds the countdown,
 * number, token and captcha, so a page reopened during a countdown picks it up again. After an
 * accepted captcha request, an observer on the SMS provider triggers extractCaptchaInSms, which
 * copies the digits from the newest inbox message into the captcha field. A successful verify
 * saves the user info and cookie, then checks the identity type and nickname before finishing with
 * RESULT_OK.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.app.entity.ConfigEntity;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.fetchers.api.IAPICallback;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.api.SmsVerifyApi;
import com.cyrotec.app.mass.common_library.interfaces.ISMSContentObserver;
import com.cyrotec.app.mass.common_library.listener.SmsContentObserver;
import com.cyrotec.app.mass.common_library.manager.UserGuideManager;
import com.cyrotec.app.mass.common_library.view.KeyboardListenRelativeLayout;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.manager.CodeManageWraper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.ReflectUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "登录|短信验证界面")
@PageID(value = "page_sms_verify")
@SuppressLint({"InstanceBigObject"})
public class SmsVerifyActivity extends YmtPluginActivity implements View.OnClickListener, ISMSContentObserver, KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener, ICountDownUI {

    // Static join-point descriptors, built once by initJoinPoints from the static initializer.
    // Each call to onCreate, onStart, onResume or onClick pairs one of them with its live
    // arguments through Factory.makeJP.
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onStartJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;
    // Describes the catch clause in doGoProtocol. It is passed to logHandlerException when reading
    // the app domain throws.
    private static JoinPoint.StaticPart doGoProtocolCatchPoint;

    private static final String EXTRA_PHONE_NO = "phone_no";
    // The most recently started instance. handleOnStart sets it, onStop clears it, and
    // handleOnCreate checks it, so a new copy created while another is started calls finish on
    // itself.
    private static SmsVerifyActivity instance;
    private static final int REQUEST_CODE_VERIFY = 11100;
    public static final int PHONE_LENGTH = 11;//手机号码长度
    // Also sets the SMS autofill window: 60 * 1000 = 60000 ms is passed to startCountdown after a
    // captcha request is accepted.
    public static final int COUNTDOWN_SECONDS = 60;//倒计时时长

    // The number last accepted by validatePhoneInput, or the mobile returned by a successful
    // verify. sendCaptchaRequest sends the captcha to this number.
    String phoneNumber;
    // Set to true after a captcha response with status 0.
    boolean captchaRequested;
    TextView hintView;
    private Button btnGetCaptcha;
    private EditText etCaptcha;
    private EditText etPhone;
    private View callServiceView;
    private Button btnVerifyCaptcha;
    private TextView protocolView;
    private PhoneNumberManager phoneNumberManager;

    // Together with durationMillis, this bounds the messages extractCaptchaInSms accepts: date >=
    // startTime and date <= startTime + durationMillis.
    private long startTime; //短信发出的时间
    private long durationMillis; //短信发出后多久失效
    // Created in handleOnCreate with this activity as its callback. startCountdown registers it;
    // autofill, submit, countdown end and onDestroy unregister it.
    private SmsContentObserver smsObserver;

    // Builds the intent that opens this page. The context is cast to Activity, so callers must
    // pass an Activity. If the caller's own intent has a non-empty task_id, UserGuideManager may
    // supply a call-phone intent instead; when that returns null, the normal intent is built.
    // REORDER_TO_FRONT brings an existing instance forward instead of stacking another one.
    public static Intent getIntent2Me(Context activity, String mobile) {
        Intent i = null;
        if (!TextUtils.isEmpty(((Activity) activity).getIntent().getStringExtra("task_id"))) {
            i = UserGuideManager.getInstance().createCallPhoneIntent();
            if (i != null) return i;
        }
        i = newIntent(SmsVerifyActivity.class);
        i.putExtra(EXTRA_PHONE_NO, mobile);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return i;
    }

    // 生命周期与点击事件经 EventHandler 切面分发
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The setup itself is in handleOnCreate, which is reached only through AjcClosure1.run
        // under aroundPageShowing.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.getInstance();
        // The order must match the casts in AjcClosure1.run: activity, Bundle, JoinPoint.
        Object[] args = {this, savedInstanceState, point};
        handler.aroundPageShowing(new SmsVerifyActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onStart() {
        JoinPoint point = Factory.makeJP(onStartJoinPoint, this, this);
        EventHandler handler = EventHandler.getInstance();
        // The order must match AjcClosure3.run: activity, then JoinPoint.
        Object[] args = {this, point};
        handler.aroundPageShowing(new SmsVerifyActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because instance is cleared here, handleOnCreate only detects another copy that is
        // between onStart and onStop.
        instance = null;
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        EventHandler handler = EventHandler.getInstance();
        // The order must match AjcClosure5.run; the real work is handleOnResume.
        Object[] args = {this, point};
        handler.aroundPageShowing(new SmsVerifyActivity$AjcClosure5(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SMS provider from calling back into a destroyed activity.
        unregisterSmsObserver();
    }

    private void startCountdown(long startTime, long durationMillis) {
        this.startTime = startTime;
        this.durationMillis = durationMillis;
        Uri uri = Uri.parse("content://sms");
        this.getContentResolver()
                .registerContentObserver(uri, true, smsObserver);
    }

    private void unregisterSmsObserver() {
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onClick(View v) {
        try {
            // Two levels of around advice run here. aroundClick runs AjcClosure9, which calls
            // handleOnClick. That goes through aroundInteraction and AjcClosure7, and only then
            // reaches dispatchClick.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.getInstance();
            Object[] args = {this, v, point};
            handler.aroundClick(new SmsVerifyActivity$AjcClosure9(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable from the advice pass through unwrapped, since
            // onClick cannot declare it.
            throw rethrow(thrown);
        }
    }

    public void doGoProtocol() {
        String title = CommonLibraryApp.getInstance().getString(R.string.install_protocol);
        String webUrl = "";
        try {
            webUrl = CommonLibraryApp.getInstance().clientConfig.getApp_domain();
        } catch (Throwable e) {
            JoinPoint point = Factory.makeJP(doGoProtocolCatchPoint, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
            ConfigEntity config = (ConfigEntity) ReflectUtil.getFieldValue(CommonLibraryApp.getInstance(), "ClientCfg");
            webUrl = config.getApp_domain();
        }
        webUrl = "http://" + webUrl + "/agreement";
        PluginWorkHelper.jumpWebPage(webUrl, title);
    }

    // Puts the form back into its editable state. It calls reset on the shared PhoneNumberManager,
    // re-enables the phone field and shows an orange, clickable resend button. It runs on every
    // captcha or verify failure and when the countdown ends.
    final void resetCaptchaState() {
        phoneNumberManager.reset();
        etPhone.setEnabled(true);
        btnGetCaptcha.setTextColor(this.getResources().getColor(R.color.color_ff7901));
        btnGetCaptcha.setBackgroundResource(R.drawable.shape_btn_yollew_stroke);
        btnGetCaptcha.setText(R.string.re_send);
        btnGetCaptcha.setClickable(true);
    }

    // Expects phoneNumber to have been set by validatePhoneInput. The UI is locked and the button
    // countdown started before the request goes out, so each failure branch must undo that through
    // resetCaptchaState.
    private void sendCaptchaRequest() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Keeping the number in the shared manager lets a later instance restore it while the
            // countdown is still running.
            phoneNumberManager.phoneNumber = phoneNumber;
            etPhone.setEnabled(false);
            btnGetCaptcha.setBackgroundResource(R.drawable.btn_disable_grey_bg);
            btnGetCaptcha.setClickable(false);
            btnGetCaptcha.setTextColor(this.getResources().getColor(R.color.color_999999));
            // Drives onTick and onCountDownFinish on this activity.
            phoneNumberManager.startCountDown(COUNTDOWN_SECONDS, this);
            SmsVerifyApi.GetSmsCaptchaRequest request = new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber);
            api.fetch(request,
                    new IAPICallback() {
                        @Override
                        public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                            // A null response, a failed transport or missing data counts as a
                            // request failure; a status other than 0 counts as a captcha failure.
                            if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                                SmsVerifyApi.GetSmsCaptchaResponse response = (SmsVerifyApi.GetSmsCaptchaResponse) dataResponse.responseData;
                                if (response.getStatus() == 0) {
                                    // A voice captcha switches the hint to the voice icon and
                                    // text; SMS observation still starts below.
                                    if (response.isVoice()) {
                                        Drawable drawable = SmsVerifyActivity.this.getResources().getDrawable(R.drawable.yuyin_captcha);
                                        hintView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        hintView.setText(R.string.yuyin_captcha);
                                    } else {
                                        hintView.setText(R.string.re_send_captcha);
                                    }

                                    // Opens a 60 * 1000 = 60000 ms SMS autofill window starting
                                    // now.
                                    startCountdown(new Date().getTime(), COUNTDOWN_SECONDS * 1000);
                                    captchaRequested = true;
                                } else {
                                    ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.get_captcha_failure));
                                    resetCaptchaState();
                                }
                            } else {
                                ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.request_failure));
                                resetCaptchaState();
                            }
                        }

                        @Override
                        public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                        }
                    });
        }
    }

    // Validates the phone field and requires a captcha. It then stops the countdown and the SMS
    // observer before sending the captcha, the manager's token, the code from CodeManageWraper and
    // the trimmed phone number.
    private void submitVerify() {
        StatServiceUtil.trackEvent("phone_verify");
        if (validatePhoneInput()) {
            if (TextUtils.isEmpty(etCaptcha.getText())) {
                // While the countdown is running, the user is asked to type the code; once it has
                // reached 0, they are asked to request one.
                if (phoneNumberManager.getRemainingSeconds() > 0) {
                    ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.please_input_vcode));
                } else {
                    ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.please_click_to_get_captcha));
                }
                return;
            }
            // The countdown stays stopped after a failed verify; resetCaptchaState in the failure
            // branches makes the button usable again.
            phoneNumberManager.stopCountDown();
            unregisterSmsObserver();
            final SmsVerifyApi.SmsVerifyRequest request = new SmsVerifyApi.SmsVerifyRequest(etCaptcha.getText().toString(), phoneNumberManager.getToken(), CodeManageWraper.getCode(), etPhone.getText().toString().trim());
            showProgressDialog();
            api.fetch(request,
                    new IAPICallback<SmsVerifyApi.SmsVerifyResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                            // The dialog is dismissed first, whichever request the callback
                            // belongs to.
                            dismissProgressDialog();
                            // Callbacks for any request other than the one sent here are ignored.
                            if (request == apiRequest) {
                                if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                                    SmsVerifyApi.SmsVerifyResponse response = (SmsVerifyApi.SmsVerifyResponse) dataResponse.responseData;
                                    if (response.getStatus() == 0) {
                                        // The server's mobile replaces phoneNumber only if it is
                                        // non-empty and passes checkPhoneNumber.
                                        if (!TextUtils.isEmpty(response.getMobile())
                                                && PhoneNumberManager.getInstance().checkPhoneNumber(response.getMobile())) {
                                            phoneNumber = response.getMobile();
                                        }
                                        // A JSON round-trip converts this module's response into
                                        // the com.cyrotec.app.mass.api type that saveVerifyInfo
                                        // takes; fields are matched by their JSON names.
                                        String json = JsonHelper.toJson(response);
                                        UserInfoManager.getInstance().saveVerifyInfo(JsonHelper.fromJson(json, com.cyrotec.app.mass.api.SmsVerifyApi.SmsVerifyResponse.class));
                                        CommonLibraryPrefrences.getInstance().saveCookie(response.cookie);
                                        if (response.getAvatar_url() != null) {
                                            UserInfoManager.getInstance().setAvatarUrl(response.getAvatar_url());
                                        }
                                        // A successful verify does not finish the page on its own;
                                        // fetchUserBehavior decides the next screen.
                                        fetchUserBehavior();
                                    } else {
                                        ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.verify_failure_captcha_wrong));
                                        resetCaptchaState();
                                    }
                                } else {
                                    ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.request_failure));
                                    resetCaptchaState();
                                }
                            }
                        }

                        @Override
                        public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                        }
                    });

        }
    }

    // Decides where to go after a successful verify. A good response with curr_identity_type <= 0
    // opens behavior selection and leaves this page open. Otherwise, including a failure or a
    // status error, an empty nickname opens the user-info editor, and only a user with a nickname
    // finishes with RESULT_OK.
    final void fetchUserBehavior() {
        showProgressDialog();
        api.fetch(new UserInfoApi.GetUserBehaviorRequest(), new APICallback<UserInfoApi.GetUserBehaviorResponse>() {

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                dismissProgressDialog();
                if (checkUserNickname()) {
                    return;
                }
                finishWithResult();
            }

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetUserBehaviorResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    response.getIdentity_type();
                    // Example: curr_identity_type 0 calls selectBehavior, while 2 falls through to
                    // the nickname check.
                    if (response.getCurr_identity_type() <= 0) {
                        PluginWorkHelper.selectBehavior();
                        return;
                    }
                }
                if (checkUserNickname()) {
                    return;
                }
                finishWithResult();
            }
        });
    }

    // Reloads the saved user info into the manager. It returns true after opening the user-info
    // editor when the nickname is empty, and false otherwise.
    public boolean checkUserNickname() {
        boolean redirected = false;
        UserInfoManager manager = UserInfoManager.getInstance();
        manager.updateUserInfo(manager.getSavedUserInfo());
        if (TextUtils.isEmpty(manager.getNickName())) {
            PluginWorkHelper.goWriteUserInfo(false);
            redirected = true;
        }
        return redirected;
    }

    // Reports key_has_verified = true with RESULT_OK to the caller and closes the page.
    final void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("key_has_verified", true);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back, whatever its request or result code, closes this page as
        // verified.
        finishWithResult();
    }

    // Shows a toast when the field is empty. A non-empty number that fails checkPhoneNumber
    // returns false with no toast from this method. On success it also sets phoneNumber, which
    // sendCaptchaRequest relies on.
    private boolean validatePhoneInput() {
        String phone = etPhone.getText().toString();
        boolean valid = false;

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(CommonLibraryApp.getInstance().getString(R.string.please_input_phone));
        } else if (PhoneNumberManager.getInstance().checkPhoneNumber(phone)) {
            phoneNumber = phone;
            valid = true;
        }

        return valid;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the whole seconds left, truncated: 59999 ms displays as 59.
        btnGetCaptcha.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onCountDownFinish() {
        // When the button timer ends, resend becomes available again and SMS observation stops.
        resetCaptchaState();
        phoneNumberManager.stopCountDown();
        unregisterSmsObserver();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void extractCaptchaInSms() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // The newest inbox message received since startTime, if within durationMillis.
                Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body", "date"},
                        "date >= ?", new String[]{String.valueOf(startTime)}, "date desc");
                Matcher matcher = null;
                // Only the newest row is checked. If it is dated after startTime + durationMillis,
                // no captcha is taken. Example: with start T and a 60000 ms window, a message at T
                // + 30000 passes and one at T + 70000 is rejected.
                if (cursor != null && cursor.moveToFirst() && cursor.getLong(1) <= startTime + durationMillis) {
                    // Takes the first run of 4 to 8 digits in the body: "code 123456, valid 5 min"
                    // yields 123456, and a run of 10 digits yields its first 8.
                    matcher = Pattern.compile("\\d{4,8}").matcher(cursor.getString(0));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // find must run before group. The result is null when no row qualified or no
                // digits were found.
                return matcher != null && matcher.find() ? matcher.group() : null;
            }

            @Override
            protected void onPostExecute(String captcha) {
                super.onPostExecute(captcha);
                fillCaptcha(captcha);
            }
        }.execute();
    }

    private void fillCaptcha(String captcha) {
        // Null or empty results are ignored. After a fill, the observer is removed so that later
        // messages start no further extraction.
        if (!TextUtils.isEmpty(captcha) && etCaptcha != null) {

            etCaptcha.setText(captcha);

            unregisterSmsObserver();
        }
    }

    // 根据键盘状态切换客服电话入口的显示
    @Override
    public void onKeyboardStateChanged(int state) {
        // States other than shown and hidden leave the visibility unchanged.
        switch (state) {
            case KeyboardListenRelativeLayout.STATE_SHOWN:
                callServiceView.setVisibility(View.GONE);
                break;
            case KeyboardListenRelativeLayout.STATE_HIDDEN:
                callServiceView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed(View v) {
        onBackPressed();
    }

    // The actual onCreate body, reached through AjcClosure1. The superclass onCreate runs first so
    // that views can be looked up. If another instance is started, this copy calls finish but its
    // setup still continues. The phone number comes from the intent extra, or below API 23 from
    // the SIM line number.
    static final void handleOnCreate(SmsVerifyActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        if (instance != null) {
            activity.finish();
        }

        activity.setContentView(R.layout.activity_sms_verify);

        activity.setTitleText(CommonLibraryApp.getInstance().getString(R.string.verify_sms));

        activity.phoneNumberManager = PhoneNumberManager.getInstance();
        String phoneNumber = activity.getIntent().getStringExtra(EXTRA_PHONE_NO);
        activity.etPhone = (EditText) activity.findViewById(R.id.et_phone);
        activity.etCaptcha = (EditText) activity.findViewById(R.id.et_captcha);
        if (!TextUtils.isEmpty(phoneNumber)) {
            activity.etPhone.setText(phoneNumber);
            activity.etPhone.setSelection(phoneNumber.length());
        } else if (Build.VERSION.SDK_INT < 23) { // 仅在6.0以下尝试预填本机号码
            TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE));
            String line1Number = telephonyManager.getLine1Number();
            if (!TextUtils.isEmpty(line1Number)) {
                // Every "+86" in the line number is removed, so "+86" followed by 11 digits leaves
                // just the 11 digits.
                if (line1Number.startsWith("+86")) {
                    line1Number = line1Number.replace("+86", "");
                }
                activity.etPhone.setText(line1Number);
                if (!TextUtils.isEmpty(line1Number)) {
                    // Once a number has been filled in, focus jumps to the captcha field.
                    activity.etCaptcha.requestFocus();
                }
                activity.etPhone.setSelection(activity.etPhone.getText().toString().trim().length());
            }
        }
        activity.btnGetCaptcha = (Button) activity.findViewById(R.id.btn_get_captcha);
        activity.btnGetCaptcha.setOnClickListener(activity);
        activity.btnVerifyCaptcha = (Button) activity.findViewById(R.id.btn_verify_captcha);
        activity.btnVerifyCaptcha.setOnClickListener(activity);
        activity.hintView = (TextView) activity.findViewById(R.id.tv_sms_verify_hint);

        activity.callServiceView = activity.findViewById(R.id.tv_sms_verify_call_service);
        activity.callServiceView.setOnClickListener(activity);

        KeyboardListenRelativeLayout rlRoot = (KeyboardListenRelativeLayout) activity.findViewById(R.id.rl_sms_verify_root);
        rlRoot.setOnKeyboardStateChangedListener(activity);

        activity.protocolView = (TextView) activity.findViewById(R.id.cb_sms_verify_protocol);
        activity.protocolView.setOnClickListener(activity);
        activity.protocolView.setText(Html.fromHtml(activity.getString(R.string.ymt_zhuce)));

        // Created before the countdown branch below, because startCountdown registers it.
        activity.smsObserver = new SmsContentObserver(activity);

        //此处处理是从按钮倒计时中进入
        if (activity.phoneNumberManager.getRemainingSeconds() > 0) {
            // With no number in the intent, the number stored by the earlier request is restored.
            if (TextUtils.isEmpty(phoneNumber)) {
                activity.etPhone.setText(activity.phoneNumberManager.phoneNumber);
                activity.etPhone.setSelection(activity.phoneNumberManager.phoneNumber.length());
            }
            activity.btnGetCaptcha.setBackgroundResource(R.drawable.btn_disable_grey_bg);
            activity.btnGetCaptcha.setClickable(false);
            activity.btnGetCaptcha.setTextColor(activity.getResources().getColor(R.color.color_999999));
            // Restarts the button timer from the seconds left; with 42 remaining, it counts down
            // from 42.
            activity.phoneNumberManager.startCountDown(activity.phoneNumberManager.getRemainingSeconds(), activity);

            // With no stored captcha, SMS are watched for the remaining time (42 s gives 42000
            // ms); otherwise the stored captcha is filled in directly.
            if (TextUtils.isEmpty(activity.phoneNumberManager.getCaptcha())) {
                activity.startCountdown(new Date().getTime(), activity.phoneNumberManager.getRemainingSeconds() * 1000);
            } else {
                activity.etCaptcha.setText(activity.phoneNumberManager.getCaptcha());
            }
        }

        StatServiceUtil.trackEvent("phone_verify_start");
    }

    static final void handleOnStart(SmsVerifyActivity activity, JoinPoint point) {
        // Marks this copy as the live instance after the superclass onStart.
        activity.superOnStart();
        instance = activity;
    }

    static final void handleOnResume(SmsVerifyActivity activity, JoinPoint point) {
        activity.superOnResume();
    }

    // Innermost click handler, reached via AjcClosure7. Get-captcha hides the keyboard and sends
    // only after validatePhoneInput succeeds; verify runs submitVerify; the protocol text opens
    // the agreement; the service text calls the number in R.string.ymt_service. Other view ids do
    // nothing.
    static final void dispatchClick(SmsVerifyActivity activity, View view, JoinPoint point) {
        switch(view.getId()) {
            case R.id.btn_get_captcha:
                StatServiceUtil.trackEvent("phone_verify_req");
                activity.hideImm();
                if(activity.validatePhoneInput()) {
                    activity.sendCaptchaRequest();
                }
                break;
            case R.id.btn_verify_captcha:
                activity.submitVerify();
                break;
            case R.id.cb_sms_verify_protocol:
                activity.doGoProtocol();
                break;
            case R.id.tv_sms_verify_call_service:
                CallPhoneUtil.callPhone(activity, activity.getString(R.string.ymt_service));
        }

    }

    static final void handleOnClick(SmsVerifyActivity activity, View view, JoinPoint point) {
        // Middle click layer: reached from aroundClick via AjcClosure9, it wraps the same
        // arguments in AjcClosure7 for aroundInteraction.
        EventHandler handler = EventHandler.getInstance();
        Object[] args = {activity, view, point};
        handler.aroundInteraction(new SmsVerifyActivity$AjcClosure7(args).linkClosureAndJoinPoint(69648));
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so nothing has to be declared; the
        // throwable is thrown unchanged. The RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

    // The superOnX wrappers let the static handle* methods, which cannot use super, run the
    // superclass lifecycle methods on the given activity.
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnStart() {
        super.onStart();
    }

    private void superOnResume() {
        super.onResume();
    }

    static {
        // The join points must exist before any lifecycle call builds a JoinPoint from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part records the join-point kind and a method or catch-clause signature. The
        // modifier strings "1" and "4" are the java.lang.reflect.Modifier values for public and
        // protected.
        Factory factory = new Factory("SmsVerifyActivity.java", SmsVerifyActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 86);
        onStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStart", "com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity", "", "", "", "void"), 157);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity", "", "", "", "void"), 169);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity", "android.view.View", "v", "", "void"), 211);
        doGoProtocolCatchPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity", "java.lang.Throwable", "e"), 241);
    }
}
