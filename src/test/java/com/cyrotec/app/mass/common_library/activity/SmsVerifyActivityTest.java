/*
 * Robolectric tests for SmsVerifyActivity cover entering a number, requesting a code, the
 * countdown that locks the button, filling the code from an SMS, verifying, and returning results
 * to a caller. setUp registers SmsProvider for the "sms" authority, so the page's SMS reading and
 * the test's inbox queries hit the same provider. It also saves a guide config with id 1 marked as
 * seen, so no guide popup covers the page. Every controller opened through open is destroyed in
 * tearDown, and the phone-number and user-info singletons are reset there because they outlive a
 * single test. Time is advanced with ShadowLooper, and asynchronous replies are awaited with
 * Await.until.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.providers.telephony.SmsProvider;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.api.SmsVerifyApi;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.common_library.manager.UserGuideManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsVerifyActivityTest {
    /** A plug-in page of the host, to call checkLogin from. */
    public static class HostPage extends YmtPluginActivity {
        /**
         * Exposes the inherited checkLogin. The login test shows that it returns true and starts
         * SmsVerifyActivity for a result with request code 1215.
         */
        boolean login() {
            return checkLogin();
        }
    }

    /**
     * Controllers still running at the end of a test. A page left alive would make the next page
     * with the same number finish as a duplicate.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * A plain activity used only as the context for getIntent2Me.
     */
    private Activity caller;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        UserGuideConfigEntity guided = new UserGuideConfigEntity(); // the page's guide tips were seen (UserGuideManagerTest)
        guided.guided_ids.add(1);
        CommonLibraryPrefrences.getInstance().saveUserGuideConfig(guided);
        // The manager reads the config saved just above only when loadConfig runs.
        UserGuideManager.getInstance().loadConfig();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each page is taken through pause, stop and destroy, in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        PhoneNumberManager.getInstance().reset();
        UserInfoManager.getInstance().updateUserInfo(null);
    }

    /**
     * Registers the controller in opened so that tearDown can close it.
     */
    private ActivityController<SmsVerifyActivity> open(Intent intent) {
        ActivityController<SmsVerifyActivity> c = Robolectric.buildActivity(SmsVerifyActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    private SmsVerifyActivity open(String mobile) {
        // Callers passing null have to cast to String to choose this overload instead of
        // open(Intent).
        return open(SmsVerifyActivity.getIntent2Me(caller, mobile)).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The hint changing to re_send_captcha marks the code request as answered.
     */
    private static void requestCode(SmsVerifyActivity page) throws Exception {
        click(page, R.id.btn_get_captcha);
        Await.until(() -> text(page, R.id.tv_sms_verify_hint).equals(page.getString(R.string.re_send_captcha)));
    }

    /** Gets a code, lets the SMS arrive (3 s) and waits until the page filled it in. */
    private static void requestAndReceiveCode(SmsVerifyActivity page) throws Exception {
        requestCode(page);
        // The SMS arrives 3 seconds after the request, so the main looper is idled that long
        // before the test waits for the field to fill.
        ShadowLooper.idleMainLooper(3, SECONDS);
        Await.until(() -> text(page, R.id.et_captcha).length() > 0);
    }

    private static int inboxSize(Activity a) {
        // Try-with-resources closes the cursor; the count is the number of messages in the
        // provider's inbox.
        try (Cursor c = a.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void opensWithNumberClosesSecondAndRestoresCountdown() throws Exception {
        ActivityController<SmsVerifyActivity> first = open(SmsVerifyActivity.getIntent2Me(caller, "13800000001"));
        assertEquals("13800000001", text(first.get(), R.id.et_phone));
        // A second page opened for the same number while the first is alive finishes at once.
        assertTrue(open("13800000001").isFinishing());
        requestCode(first.get());
        first.pause().stop().destroy();
        // The destroyed controller is removed from opened so tearDown does not destroy it a second
        // time.
        opened.remove(first);

        // Opened with no number, the page restores the previous number and the running countdown.
        SmsVerifyActivity back = open((String) null);
        assertEquals("13800000001", text(back, R.id.et_phone));
        assertFalse(back.findViewById(R.id.btn_get_captcha).isClickable());
        ShadowLooper.idleMainLooper(1, SECONDS);
        // "5\\d" accepts a two-digit label from 50 to 59 after one more second, so the countdown
        // kept running across the restart.
        assertTrue(text(back, R.id.btn_get_captcha).matches("5\\d"));
    }

    @Test
    public void getCodeLocksCountsDownAndUnlocks() throws Exception {
        SmsVerifyActivity page = open("");
        click(page, R.id.btn_get_captcha);
        // Asking for a code with an empty number gives the please_input_phone toast.
        assertEquals(page.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.et_phone)).setText("13800000001");
        requestCode(page);
        // The phone field stays disabled while the countdown runs.
        assertFalse(page.findViewById(R.id.et_phone).isEnabled());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(text(page, R.id.btn_get_captcha).matches("5\\d"));
        // Another 60 seconds ends the countdown, so the button reads re_send and the field is
        // enabled again.
        ShadowLooper.idleMainLooper(60, SECONDS);
        assertEquals(page.getString(R.string.re_send), text(page, R.id.btn_get_captcha));
        assertTrue(page.findViewById(R.id.et_phone).isEnabled());
    }

    @Test
    public void refusedNumberSendsNoRequest() throws Exception {
        SmsVerifyActivity page = open("12345");
        click(page, R.id.btn_get_captcha);
        // A number of only five digits is refused with a toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertTrue(page.findViewById(R.id.btn_get_captcha).isClickable());
        // Five seconds later the button is still usable and the inbox is empty, so no code was
        // sent.
        assertEquals(0, inboxSize(page));
    }

    @Test
    public void fillsCodeFromSms() throws Exception {
        SmsVerifyActivity page = open("13800000001");
        requestAndReceiveCode(page);
        try (Cursor c = page.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"}, null, null, null)) {
            c.moveToFirst();
            // The body of the first inbox message must contain the code the page filled in.
            assertTrue(c.getString(0).contains(text(page, R.id.et_captcha)));
        }
    }

    @Test
    public void verifyFromCheckLoginReturnsTheVerifiedResult() throws Exception {
        HostPage host = Robolectric.buildActivity(HostPage.class).setup().get();
        assertTrue(host.login());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1215, started.requestCode);
        SmsVerifyActivity page = open(started.intent).get();
        ((TextView) page.findViewById(R.id.et_phone)).setText("13800000001");
        click(page, R.id.btn_verify_captcha);
        // Verifying before any code was requested gives the please_click_to_get_captcha toast.
        assertEquals(page.getString(R.string.please_click_to_get_captcha), ShadowToast.getTextOfLatestToast());
        requestAndReceiveCode(page);
        click(page, R.id.btn_verify_captcha);
        // Verification answers asynchronously, so the test waits for the page to finish.
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("13800000001", UserInfoManager.getInstance().getPhone());
        // A successful verify stores the phone in the user info and a cookie pref starting with
        // uid=u10001.
        assertTrue(CommonLibraryPrefrences.getInstance().getString("cookie").startsWith("uid=u10001"));
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Delivering the page's result back leaves the host page open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        SmsVerifyActivity page = open("13800000001");
        requestCode(page);
        ((TextView) page.findViewById(R.id.et_captcha)).setText("1234");
        click(page, R.id.btn_verify_captcha);
        Await.until(() -> page.getString(R.string.verify_failure_captcha_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.et_phone).isEnabled()); // the user can ask for a new code
        assertTrue(page.findViewById(R.id.btn_get_captcha).isClickable());
        assertEquals(page.getString(R.string.re_send), text(page, R.id.btn_get_captcha));
    }

    @Test
    public void codeReplyTellsANewUserAndAVoiceCall() throws Exception {
        SmsVerifyApi.GetSmsCaptchaResponse reply = new SmsVerifyApi.GetSmsCaptchaResponse();
        // With is_new set to 1 and sms_method set to voice, isNewUser and isVoice both report
        // true.
        reply.populateUsingJSONObject(new JSONObject("{\"status\":0,\"seqNo\":\"a1\",\"is_new\":1,\"sms_method\":\"voice\"}"));
        assertTrue(reply.isNewUser());
        assertTrue(reply.isVoice());
    }

    @Test
    public void newUserOpensBehaviourPageThenFinishesVerified() throws Exception {
        SmsVerifyActivity page = open("13900000002");
        requestAndReceiveCode(page);
        click(page, R.id.btn_verify_captcha);
        // This number leads to the new-user path. Verify answers asynchronously, so the test waits
        // until the page starts another activity.
        Await.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent behaviour = shadowOf(page).getNextStartedActivity();
        assertEquals("ymtpage://com.cyrotec.app.mass/select_behavior", behaviour.getDataString());
        // The page stays open until the behaviour page returns.
        assertFalse(page.isFinishing());
        shadowOf(page).receiveResult(behaviour, Activity.RESULT_OK, null);
        // After the behaviour page returns RESULT_OK, the page's result carries key_has_verified
        // set to true.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("key_has_verified", false));
    }

    @Test
    public void protocolAndServiceLinks() {
        SmsVerifyActivity page = open("13800000001");
        click(page, R.id.cb_sms_verify_protocol);
        // Checking the protocol box opens a page whose url query parameter is the agreement
        // address.
        assertEquals("http://localhost/agreement", shadowOf(page).getNextStartedActivity().getData().getQueryParameter("url"));
        click(page, R.id.tv_sms_verify_call_service);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The service label opens the dialer on the ymt_service number.
        assertEquals("tel:" + page.getString(R.string.ymt_service), dial.getDataString());

        View root = page.findViewById(R.id.rl_sms_verify_root); // the keyboard shrinks the window, then gives it back
        int height = root.getLayoutParams().height;
        // Shrinking the root by 300 px and running a layout pass makes the page hide the service
        // label; restoring the saved height shows it again.
        root.getLayoutParams().height = root.getHeight() - 300;
        root.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.tv_sms_verify_call_service).getVisibility());
        root.getLayoutParams().height = height;
        root.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_sms_verify_call_service).getVisibility());
    }
}
