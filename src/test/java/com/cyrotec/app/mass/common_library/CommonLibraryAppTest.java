/*
 * Checks the library app's start-up and its request path. The app must fill the API path and
 * domain tables and must post the user guide's show task when a page resumes. A request type that
 * no table knows must fail with 404 through the callback on the main looper.
 */
package com.cyrotec.app.mass.common_library;

import android.os.Handler;

import com.cyrotec.app.mass.common_library.activity.CommonSearchActivity;
import com.cyrotec.app.mass.common_library.api.SearchApi;
import com.cyrotec.app.mass.common_library.manager.UserGuideManager;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryAppTest {

    /** A plug-in request that no table, annotation or backend path knows. */
    static class UnknownRequest extends CommonLibraryRequest<YmtResponse> {
    }

    @Test
    public void appStartLoadsTheApiTablesAndHearsEachResumedPage() {
        // Robolectric's application is the library's app, so its start-up has already run before
        // these lookups.
        assertSame(CommonLibraryApp.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals("search/product/suggest.json", API.pathOf(new SearchApi.SearchProductRequest("菜")));
        assertEquals("http://upload.localhost", API.getDomain("upload"));
        assertEquals("upload/picture.json", API.pathOf(new PublishPictureUploadApi.PublishPictureUploadRequest()));

        UserGuideManager guide = UserGuideManager.getInstance();
        // The guide's handler and show task are private and are read by reflection. Any show task
        // already pending is removed so the checks see only what this page posts.
        Handler handler = ReflectionHelpers.getField(guide, "handler");
        Runnable show = ReflectionHelpers.getField(guide, "showRunnable");
        handler.removeCallbacks(show);
        ActivityController<CommonSearchActivity> page = Robolectric.buildActivity(CommonSearchActivity.class,
                CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_GO_MARKET)).create().start();
        // A page that is created and started but not resumed must not post the show task.
        ShadowLooper.idleMainLooper();
        assertFalse(handler.hasCallbacks(show));
        page.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(handler.hasCallbacks(show));
    }

    @Test
    public void requestWithAnUnknownPathFails() throws Exception {
        // A one-element array lets the callback record the status; 0 means no answer has arrived
        // yet.
        final int[] failed = {0};
        API.fetch(new UnknownRequest(), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                fail("answered " + response);
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                failed[0] = statusCode;
            }
        });
        // The answer comes on the main looper, so the wait idles the looper until the status is
        // set.
        Await.until(() -> failed[0] != 0);
        assertEquals(404, failed[0]);
    }
}
