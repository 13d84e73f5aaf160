/*
 * Tests YmtPluginActivity's shared behaviour through CommonSearchActivity, a subclass opened with
 * its own intent. The open helper builds and sets up the page, then idles the main looper so that
 * posted work, such as the stat log, has run before the asserts. One test covers screen wiring,
 * the back key going to a fragment, navigation by URI string and the progress dialog. Another
 * covers how the page handles the phone verification result, and the last checks that a fragment
 * gets the result of a request it started itself.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.activity.CommonSearchActivity;
import com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity;
import com.cyrotec.app.mass.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YmtPluginActivityTest {

    /** A fragment that takes the back key. */
    public static class BackFragment extends YmtPluginFragment {
        @Override
        public boolean notifyBack() {
            // Returning true claims the back key, so the page's onKeyDown must report it handled
            // and not finish.
            return true;
        }
    }

    /** A fragment that keeps the request code of the result it gets. */
    public static class ResultFragment extends YmtPluginFragment {
        /**
         * Stays 0 until a result arrives.
         */
        int resultFor;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            resultFor = requestCode;
        }
    }

    private static CommonSearchActivity open(Intent intent) {
        CommonSearchActivity page = Robolectric.buildActivity(CommonSearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void basePageWiresTheScreenAndServesItsCalls() {
        CommonSearchActivity page = open(CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_GO_MARKET)
                .putExtra("message_id", "m7"));
        assertNotNull(page.getTitleBar());
        assertNotNull(((ListView) page.findViewById(R.id.lv_common_search_result)).getAdapter());
        // The message_id extra from the opening intent must show up as msg_id m7 in a log line
        // tagged stat.
        assertTrue(ShadowLog.getLogsForTag("stat").stream()
                .anyMatch(log -> log.msg.equals("v5 push_notification_click|msg_id|m7|null|from_push_notification")));

        // commitNow attaches the fragment synchronously, so onKeyDown sees it right away.
        page.getSupportFragmentManager().beginTransaction().add(new BackFragment(), "back").commitNow();
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());

        // The string overload starts an intent whose data is the parsed URI.
        page.startActivity("ymtpage://com.cyrotec.app.mass/market_list?query=x");
        assertEquals(Uri.parse("ymtpage://com.cyrotec.app.mass/market_list?query=x"), shadowOf(page).getNextStartedActivity().getData());

        page.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void verificationResultClosesThePageUnlessVerified() {
        // Clearing user info first stops a login left by an earlier test from letting checkLogin
        // skip verification.
        UserInfoManager.getInstance().updateUserInfo(null); // no verified phone, whatever ran before
        // The three results pair with the codes by index: OK with the verified flag, OK without
        // it, and cancelled with no data. Only the first case leaves the page open, which is why
        // the check is i > 0.
        Intent[] results = {new Intent().putExtra(YmtPluginActivity.PhoneNumberManager_KEY_HAS_VERIFIED, true), new Intent(), null};
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED};
        for (int i = 0; i < codes.length; i++) {
            CommonSearchActivity page = open(CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_GO_MARKET));
            // Each time, checkLogin returns true and starts SmsVerifyActivity for a result with
            // request code 1215.
            assertTrue(page.checkLogin());
            ShadowActivity.IntentForResult verify = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(1215, verify.requestCode);
            assertEquals(SmsVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
            shadowOf(page).receiveResult(verify.intent, codes[i], results[i]);
            assertEquals(i > 0, page.isFinishing());
        }
    }

    @Test
    public void fragmentGetsTheResultOfWhatItStarted() {
        CommonSearchActivity page = open(CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_GO_MARKET));
        ResultFragment fragment = new ResultFragment();
        page.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        // The support library widens the request code that the activity sees for a fragment's
        // request. The page must unwind it and deliver the result to this fragment with its own
        // code, 7.
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(7, fragment.resultFor);
    }
}
