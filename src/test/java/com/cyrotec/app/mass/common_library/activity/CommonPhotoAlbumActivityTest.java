/*
 * Robolectric tests of the photo album page, opened the way the host opens it: with a JSON list of
 * pages, an auto-play flag and string extras. They check the starting page and index text, and the
 * folding of a long caption by tap and by downward fling. They also check the praise and comment
 * links, playback of a video page only while it is current, finishing on an empty list, and the
 * bind-phone path for a user with no customer id. Pictures come from a small PNG written to a
 * temporary folder and loaded through a file URL.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.lib.view.JCVideoPlayer;
import com.cyrotec.app.lib.view.JCVideoPlayerStandard;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.CommonFragmentAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPhotoAlbumActivityTest {
    /**
     * Files made here are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A picture file this run makes, as a file: URL. */
    private String picture() throws Exception {
        // newFile fails if the name already exists, so each test calls picture at most once.
        File file = tmp.newFile("p.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /** The album as the host opens it: the extras as strings. */
    private static CommonPhotoAlbumActivity start(String pages, boolean autoPlay, String... extras) {
        return controller(pages, autoPlay, extras).get();
    }

    private static ActivityController<CommonPhotoAlbumActivity> controller(String pages, boolean autoPlay, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPhotoAlbumActivity.class)
                .putExtra("pages", pages).putExtra("isAutoPlay", autoPlay);
        // Extras come as key, value pairs and each is put as a string, so their count must be
        // even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs the page through create, start and resume before it is returned.
        return Robolectric.buildActivity(CommonPhotoAlbumActivity.class, intent).setup();
    }

    private static View page(CommonPhotoAlbumActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vp_photo_album);
        return ((CommonFragmentAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String startedPage(CommonPhotoAlbumActivity activity) {
        // Each call takes the next started intent off Robolectric's queue, so two checks in a row
        // see two different launches.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void albumOpensAtItsPageFoldsTheTextAndPraises() throws Exception {
        // A logged-in customer id lets the praise go through instead of taking the bind-phone path
        // of the last test.
        UserInfoManager.getInstance().updateUserInfo(new JSONObject().put("customer_id", 34));
        String pic = picture();
        StringBuilder text = new StringBuilder("<b>寿光蔬菜</b>");
        // Twenty repeats make the caption long enough to fold. The start check shows the bold tags
        // do not appear in the text.
        for (int i = 0; i < 20; i++) text.append("新鲜上市，欢迎选购。");
        CommonPhotoAlbumActivity activity = start("[{\"pre_url\":\"" + pic + "\"},{\"pre_url\":\"" + pic + "\"}]", false,
                "content", URLEncoder.encode(text.toString(), "UTF-8"), "location", "山东寿光", "check_time", "浏览12次",
                "customer_name", "张三", "from_page", "business_circle", "dynamic_id", "12",
                "dynamic_customer_id", "34", "currentPage", "1", "comment_num", "5");
        // currentPage 1 opens the second of two pages, and the index text counts from one, giving
        // 2/2.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_photo_album)).getCurrentItem());
        assertEquals("2/2", activity.indexText.getText().toString());
        assertEquals("张三", activity.getTitleBar().getBackView().getText().toString());
        assertTrue(activity.contentText.getText().toString().startsWith("寿光蔬菜新鲜上市"));

        // The caption folds to two lines after a delay, so the looper is run 500 ms forward first.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, activity.contentText.getMaxLines());
        // A tap on the info area unfolds the caption to five lines.
        activity.photoInfoLayout.performClick();
        assertEquals(5, activity.contentText.getMaxLines());
        long t = SystemClock.uptimeMillis();
        // Down at y 20, move at 80 and up at 140 within 20 ms make a 120 px downward drag.
        for (int i = 0; i < 3; i++) { // a downward fling folds it again
            activity.photoInfoLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i,
                    new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[i], 50, 20 + 60 * i, 0));
        }
        assertEquals(2, activity.contentText.getMaxLines());

        // Tapping the picture on the current page hides the info area.
        page(activity, 1).findViewById(R.id.ziv_image).performClick();
        assertEquals(View.GONE, activity.photoInfoLayout.getVisibility());

        activity.findViewById(R.id.tv_photo_album_comment_num).performClick();
        // The comment count opens the dynamic's detail page without jumping to the comments.
        assertEquals("ymtpage://com.cyrotec.app.mass/dynamic_detail?dynamic_id=12&show_comment=false", startedPage(activity));

        ImageView praise = activity.praiseView;
        praise.performClick();
        // The praise answers asynchronously, so the test waits for its toast before checking the
        // icon.
        Await.until(() -> "+1赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_praised, shadowOf(praise.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.fl_comment).performClick();
        // The comment bar opens the same detail page with show_comment=true and closes the album.
        assertTrue(activity.isFinishing());
        assertEquals("ymtpage://com.cyrotec.app.mass/dynamic_detail?dynamic_id=12&show_comment=true", startedPage(activity));
    }

    @Test
    public void pagesShowThePictureAndPlayTheVisibleVideo() throws Exception {
        String pic = picture();
        // The second page is a video, with a v_url and file_type 1, and auto-play is on.
        ActivityController<CommonPhotoAlbumActivity> controller = controller("[{\"pre_url\":\"" + pic + "\"},{\"pre_url\":\"" + pic
                        + "\",\"v_url\":\"file:///sdcard/clip.mp4\",\"file_type\":1}]", true,
                "from_page", "business_circle", "currentPage", "1", "comment_num", "0");
        CommonPhotoAlbumActivity activity = controller.get();
        View picturePage = page(activity, 0);
        JCVideoPlayerStandard player = page(activity, 1).findViewById(R.id.videoplayer);
        // The video page keeps retrying until its views exist, so the looper is run 100 ms forward
        // before checking that it plays.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page retries until its views exist
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals("file:///sdcard/clip.mp4", player.url);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(DisplayUtil.getScreenHeight(), player.getLayoutParams().height);
        // The video's thumbnail and the picture page load off the main thread; the picture page
        // also hides its progress view once its image is set.
        Await.until(() -> player.thumbImageView.getDrawable() != null);
        Await.until(() -> ((ImageView) picturePage.findViewById(R.id.ziv_image)).getDrawable() != null
                && picturePage.findViewById(R.id.pv_progress).getVisibility() == View.GONE);

        ViewPager pager = activity.findViewById(R.id.vp_photo_album);
        pager.setCurrentItem(0);
        // Leaving the video page stops it, and coming back starts it again.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertEquals("1/2", activity.indexText.getText().toString());
        pager.setCurrentItem(1);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        activity.onBackPressed(); // back closes the page, which stops the video
        controller.pause();
        assertTrue(activity.isFinishing());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void noPagesFinishesThePage() {
        // An empty page list finishes the album at once.
        assertTrue(start("[]", false).isFinishing());
    }

    @Test
    public void praiseWithoutCustomerIdOrBoundPhoneGoesToBindThePhone() throws Exception {
        // Clearing the user info removes the customer id, so praising opens the bind-phone page
        // with an empty phone.
        UserInfoManager.getInstance().updateUserInfo(null);
        CommonPhotoAlbumActivity activity = start("[{\"pre_url\":\"" + picture() + "\"}]", false,
                "from_page", "business_circle", "dynamic_id", "12", "dynamic_customer_id", "34");
        activity.praiseView.performClick();
        assertEquals("ymtpage://com.cyrotec.app.mass/bind_phone?phone=", startedPage(activity));
    }
}
