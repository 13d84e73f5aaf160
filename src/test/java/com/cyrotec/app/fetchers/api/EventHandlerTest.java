/*
 * Robolectric tests of EventHandler. A static listener set by the test collects the event names
 * the handler reports when a page shows and when a view is clicked. The logs under the "click" and
 * "throwable" tags are then read back to check what was recorded.
 */
package com.cyrotec.app.fetchers.api;

import android.app.Activity;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.activity.CommonSearchActivity;
import com.cyrotec.app.mass.common_library.activity.GalleryActivity;
import com.cyrotec.app.mass.common_library.activity.SmsVerifyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cyrotec.app.fetchers.api.EventHandler.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    @After
    public void forgetListener() {
        // The listener is static, so it is cleared after each test to keep one test's list from
        // collecting the next test's events.
        listener = null;
    }

    @Test
    public void pageAndClickAreToldToTheListenerAndTheClickIsLogged() throws Exception {
        // SmsVerifyActivity's intent is built from a running activity, so a search page is started
        // first.
        Activity caller = Robolectric.buildActivity(CommonSearchActivity.class,
                CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_GO_MARKET)).setup().get();
        List<String> events = new ArrayList<>();
        listener = events::add;
        ActivityController<SmsVerifyActivity> controller = Robolectric.buildActivity(SmsVerifyActivity.class,
                SmsVerifyActivity.getIntent2Me(caller, "")).setup();
        // Setting up the page reports a page-showing event followed by a none event; only those
        // first two are checked.
        assertEquals(Arrays.asList(PAGE_SHOWING_EVENT, NONE_EVENT), events.subList(0, 2));

        events.clear();
        TextView service = controller.get().findViewById(R.id.tv_sms_verify_call_service);
        service.performClick();
        assertEquals(Arrays.asList(INTERACTION_EVENT, NONE_EVENT), events);
        List<ShadowLog.LogItem> clicks = ShadowLog.getLogsForTag("click");
        // The newest click entry is a JSON object naming the page class, the view class, the view
        // id, the shown text and a rectangle.
        JSONObject click = new JSONObject(clicks.get(clicks.size() - 1).msg);
        assertEquals(SmsVerifyActivity.class.getName(), click.getString("c_Page"));
        assertEquals(service.getClass().getSimpleName(), click.getString("c_View"));
        assertEquals(R.id.tv_sms_verify_call_service, click.getInt("vId"));
        assertEquals(service.getText().toString(), click.getString("content"));
        assertTrue(click.has("rect"));
        controller.pause().stop().destroy();
    }

    @Test
    public void caughtThrowableIsLogged() {
        // The text is not a number. The test expects getIntent2Me to catch the resulting
        // NumberFormatException and log it instead of throwing.
        GalleryActivity.getIntent2Me(RuntimeEnvironment.getApplication(), "六张", false);
        assertTrue(ShadowLog.getLogsForTag("throwable").get(0).msg.contains("NumberFormatException"));
    }
}
