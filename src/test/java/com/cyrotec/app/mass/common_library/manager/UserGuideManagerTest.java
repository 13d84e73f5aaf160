/*
 * Robolectric tests for UserGuideManager's tip sequence on SmsVerifyActivity. Closing a tip shows
 * the next one, and a tip waits until its view is attached. A tip closed before its field is
 * filled resumes once the field is filled, and a finished sequence is not shown again. Bus events
 * can also show a tip. Before each test, an empty config is saved and reloaded, activeTipByPage is
 * cleared, and any leftover popup is dismissed with its listener removed. The tests read the
 * manager's popupWindow field directly.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data's guide config has a sequence of three tips (id 1, show_times 1) for SmsVerifyActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideManagerTest {

    @Before
    public void neverGuided() { // the module's prefs outlive a test's app
        // An empty config means no tip id has been seen yet.
        CommonLibraryPrefrences.getInstance().saveUserGuideConfig(new UserGuideConfigEntity());
        UserGuideManager.getInstance().loadConfig();
        // nor do the manager's tip and the popup of an earlier test's page
        UserGuideManager.getInstance().activeTipByPage.clear();
        if (tip() != null) {
            // The listener is removed first so that this dismissal is not handled as the user
            // closing a tip.
            tip().setOnDismissListener(null);
            tip().dismiss();
        }
    }

    private SmsVerifyActivity openPage() {
        return openPage("13800000001");
    }

    private SmsVerifyActivity openPage(String mobile) {
        SmsVerifyActivity page = startPage(mobile);
        // 500 ms of main-looper time lets the guide show the page's first tip.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        return page;
    }

    private ActivityController<SmsVerifyActivity> page;

    @After
    public void stopPage() { // a started SmsVerifyActivity makes the next one a finishing duplicate
        if (page != null) {
            // The page is paused and stopped but not destroyed.
            page.pause().stop();
        }
    }

    private SmsVerifyActivity startPage(String mobile) {
        // Each page gets a fresh caller activity as its context.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        page = Robolectric.buildActivity(SmsVerifyActivity.class,
                SmsVerifyActivity.getIntent2Me(caller, mobile)).setup();
        return page.get();
    }

    /**
     * Returns the manager's popup, or null before any tip has been shown.
     */
    private static PopupWindow tip() {
        return UserGuideManager.getInstance().popupWindow;
    }

    private static String tipText() {
        return ((TextView) tip().getContentView().findViewById(R.id.tv_user_guide_tip_text)).getText().toString();
    }

    private static void closeTip() {
        tip().getContentView().findViewById(R.id.iv_user_guide_tip_close).performClick();
    }

    @Test
    public void showsTheTipsOfThePageOneAfterAnother() {
        SmsVerifyActivity page = openPage();
        assertTrue(tip().isShowing());
        assertEquals("请先输入您的手机号", tipText());
        closeTip();
        // Closing the first tip shows the second one.
        assertEquals("点这里获取验证码，收到短信后会自动填入", tipText());
        closeTip();
        tip().getContentView().findViewById(R.id.tv_user_guide_tip_text).performClick();
        // Tapping the third tip's text opens the guide_call_phone page.
        assertEquals("ymtpage://com.cyrotec.app.mass/guide_call_phone", shadowOf(page).getNextStartedActivity().getDataString());
        closeTip();
        assertFalse(tip().isShowing());
        // Closing the last tip hides the popup and records id 1 as guided.
        assertTrue(CommonLibraryPrefrences.getInstance().getUserGuideConfig().guided_ids.contains(1));
    }

    @Test
    public void tipWaitsForItsViewToBeAdded() {
        // Not idled yet, so the view can be removed before the guide looks for it.
        SmsVerifyActivity page = startPage("13800000001");
        View phone = page.findViewById(R.id.et_phone);
        ViewGroup row = (ViewGroup) phone.getParent();
        int at = row.indexOfChild(phone);
        row.removeView(phone); // not in the page yet when the guide starts
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // The field goes back at its old index, and the tip then appears on it.
        row.addView(phone, at);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertTrue(tip().isShowing());
        assertEquals("请先输入您的手机号", tipText());
    }

    @Test
    public void tipClosedBeforeItsFieldIsFilledGoesOnOnceFilled() {
        SmsVerifyActivity page = openPage("");
        assertEquals("请先输入您的手机号", tipText());
        closeTip();
        // Closing the first tip while the phone field is empty hides the popup without ending the
        // sequence.
        assertFalse(tip().isShowing());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000001");
        // Filling the field and idling shows the second tip.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertTrue(tip().isShowing());
        assertEquals("点这里获取验证码，收到短信后会自动填入", tipText());
    }

    @Test
    public void completedTipIsNotShownAgain() {
        openPage();
        closeTip();
        closeTip();
        // Three closes finish the three-tip sequence.
        closeTip();
        UserGuideManager.getInstance().loadConfig(); // the next start
        openPage();
        // The reloaded config has id 1 as guided, so no tip appears.
        assertFalse(tip().isShowing());
    }

    @Test
    public void busEventsShowContentAtAViewAndScheduleThePageAgain() {
        SmsVerifyActivity page = openPage();
        tip().setOnDismissListener(null); // closed without finishing the sequence
        tip().dismiss();
        // A show_user_guide event shows its text at the given view, even though the page's own
        // sequence was dismissed.
        RxEvents.getInstance().post("show_user_guide", new UserGuideEventEntity(page.findViewById(R.id.btn_get_captcha), "点这里获取", true));
        assertTrue(tip().isShowing());
        assertEquals("点这里获取", tipText());
        // A view_prepared event schedules the page's sequence again, and it starts over from the
        // first tip.
        RxEvents.getInstance().post("view_prepared", "");
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("请先输入您的手机号", tipText());
    }
}
