/*
 * Sends the real request objects through API.fetch and checks the responses. The fetch helper
 * turns the callback style into a blocking call: the callback stores the response in a one-element
 * array, the test waits until it is set, and the result is cast to the type the caller expects.
 * Several tests change state on the backend and read it back: a logout makes the login check
 * invalid, each share score request raises the score, and a video delete succeeds once and then
 * fails.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.common_library.api.FingerprintApi;
import com.cyrotec.app.mass.common_library.api.SmsVerifyApi;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.cyrotec.app.mass.common_library.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each request sent as its callers send it, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestPairsTest {

    /**
     * The unchecked cast lets each call site choose its response type; a wrong type shows up as a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends IAPIResponse> T fetch(IAPIRequest request) throws Exception {
        // An array is used because the anonymous callback can only capture effectively final
        // locals but still has to hand a value back.
        final IAPIResponse[] reply = new IAPIResponse[1];
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest r, IAPIResponse response) {
                reply[0] = response;
            }
        });
        // The wait covers a callback that runs after API.fetch has returned.
        until(() -> reply[0] != null);
        return (T) reply[0];
    }

    @Test
    public void fingerprintUpload() throws Exception {
        assertFalse(fetch(new FingerprintApi.FingerprintUploadReqest("fp-7f3a")).isStatusError());
    }

    @Test
    public void loginCheckAndLogout() throws Exception {
        // The login check requests take no phone argument, so the account being checked is the
        // mobile stored here. Switching to another number at the end makes the same check return a
        // status error.
        UserInfoManager.getInstance().updateUserInfo(new JSONObject().put("mobile", "13800138000"));
        SmsVerifyApi.PhoneLoginCheckResponse check = fetch(new SmsVerifyApi.PhoneLoginCheckRequest());
        assertFalse(check.isStatusError() || check.isInVaild());
        // This number is expected to have user tag 1.
        assertEquals(1, check.getUserTag());
        assertFalse(fetch(new SmsVerifyApi.phoneLogoutRequest()).isStatusError());
        // After the logout, the same check must report the login as invalid.
        assertTrue(((SmsVerifyApi.PhoneLoginCheckResponse) fetch(new SmsVerifyApi.PhoneLoginCheckRequest())).isInVaild());
        UserInfoManager.getInstance().updateUserInfo(new JSONObject().put("mobile", "13900000000"));
        assertTrue(fetch(new SmsVerifyApi.PhoneLoginCheckRequest()).isStatusError());
    }

    @Test
    public void appShareAndScore() throws Exception {
        // The arguments are 1, 2 and "supply_1001". The last one must come back as the summary,
        // and all three must appear in the target URL, as in /share/1?target=2&param=supply_1001.
        UserInfoApi.AppShareResponse share = fetch(new UserInfoApi.AppShareRequest(1, 2, "supply_1001"));
        assertEquals("supply_1001", share.share.summary);
        assertTrue(share.share.targetUrl.endsWith("/share/1?target=2&param=supply_1001"));
        // The score is read twice, through each response's toString parsed as JSON. The second
        // read must be 10 higher, so each request adds to the score and the test does not depend
        // on where it starts.
        int before = new JSONObject(fetch(new UserInfoApi.AppShareGetScoreRequest(1, 2)).toString()).getInt("score");
        assertEquals(before + 10, new JSONObject(fetch(new UserInfoApi.AppShareGetScoreRequest(1, 2)).toString()).getInt("score"));
    }

    @Test
    public void videoUploadAndDelete() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Both uploads start without waiting in between, and each callback fills its own slot. The
        // wait ends only when both slots are filled, whatever order the responses arrive in.
        final PublishVideoUploadApi.PublishVideoUploadResponseV5[] up = new PublishVideoUploadApi.PublishVideoUploadResponseV5[2];
        API.fetch(new PublishVideoUploadApi.PublishVideoUploadRequestV5(video.getPath(), Arrays.asList(12L, 34L), 1),
                new APICallback<PublishVideoUploadApi.PublishVideoUploadResponseV5>() {
                    @Override
                    public void completedResponse(IAPIRequest r, PublishVideoUploadApi.PublishVideoUploadResponseV5 response) {
                        up[0] = response;
                    }
                });
        API.fetch(new PublishVideoUploadApi.UserVideoUploadRequestV5(video.getPath(), null, 2),
                new APICallback<PublishVideoUploadApi.PublishVideoUploadResponseV5>() {
                    @Override
                    public void completedResponse(IAPIRequest r, PublishVideoUploadApi.PublishVideoUploadResponseV5 response) {
                        up[1] = response;
                    }
                });
        until(() -> up[0] != null && up[1] != null);
        // The saved_url must start with video/1_12_34_, built from the request's arguments 1, 12
        // and 34.
        assertTrue(up[0].saved_url.startsWith("video/1_12_34_"));
        assertTrue(up[0].pre_url.endsWith(".jpg"));

        PublishVideoUploadApi.PublishVideoDelRequest delete = new PublishVideoUploadApi.PublishVideoDelRequest();
        delete.setSupply_id("12");
        delete.setData_type("1");
        delete.setV_url(up[0].url);
        // The same delete is sent twice: the first succeeds and the second gets a status error,
        // because the video is already gone.
        assertFalse(fetch(delete).isStatusError());
        assertTrue(fetch(delete).isStatusError());
        PublishVideoUploadApi.UserVideoDelRequest userDelete = new PublishVideoUploadApi.UserVideoDelRequest();
        userDelete.setV_url(up[1].url);
        assertFalse(fetch(userDelete).isStatusError());
    }
}
