/*
 * Drives PublishImageFragment inside HostPage, a YmtPluginActivity that adds the fragment with
 * arguments taken from its intent and passes every activity result on to it. The process-wide
 * SavedPicPath singleton holds the picture and video entries. Each test clears it first, and the
 * saved helper seeds it before the page is built; the grid then shows those entries plus a "+"
 * cell while under the limit. The add helper taps "+", picks a source in the dialog it opens and
 * returns the intent started for a result. Tests answer those intents with receiveResult and check
 * uploads, toasts, popups and recorder broadcasts.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.activity.GalleryActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialog;
import com.cyrotec.basestyle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish-picture grid, its picture sources, the upload and the picture popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishImageFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The caller's publish page: adds the fragment with its arguments and forwards results to it. */
    public static class HostPage extends YmtPluginActivity {
        /**
         * Created with the activity, so tests reach this same instance through page.fragment.
         */
        final PublishImageFragment fragment = new PublishImageFragment();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // add with a container id needs the frame to have an id, so an existing resource id is
            // reused for it.
            frame.setId(R.id.tag_1);
            setContentView(frame);
            // The arguments come from the "args" bundle that host puts in the intent, so each test
            // sets the limit and flags per page.
            fragment.setArguments(getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(R.id.tag_1, fragment).commitNow();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The fragment gets every result with the request code the activity received. Tests
            // compare those codes against 11 for the camera and 22 for the album.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Before
    public void device() {
        // Each test starts with storage mounted and an empty SavedPicPath list, because that
        // singleton outlives a single test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SavedPicPath.getInstance().removeList();
    }

    private File picture(String name) throws Exception {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // The red channel is the name length times 30, so files whose names differ in length also
        // differ in content: "a.png" gives 150 and "bb.png" gives 180.
        bitmap.eraseColor(Color.rgb(name.length() * 30, 150, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static VideoPicPreviewEntity saved(int fileType, int urlType, String pre, String v) {
        // In these tests file type 1 marks a video, which a tap plays, and url type 1 marks a
        // pre_url that is already remote.
        VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
        entity.setFile_type(fileType);
        entity.setUrl_type(urlType);
        entity.setPre_url(pre);
        entity.setV_url(v);
        SavedPicPath.getInstance().addVideo_pic_url(entity);
        return entity;
    }

    /** Closed after the test, so its fragment's receiver leaves the process-wide LocalBroadcastManager. */
    private ActivityController<HostPage> controller;

    @After
    public void close() {
        // controller stays null when a test never builds a page, as in
        // remotePathStartsAtTheFirstAppFolder.
        if (controller != null) controller.destroy();
    }

    private HostPage host(Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostPage.class).putExtra("args", args);
        controller = Robolectric.buildActivity(HostPage.class, intent).setup();
        // Runs 100 ms of the main looper, so delayed posts from creating the fragment have run
        // before the test reads the grid.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private static Bundle args(int size, boolean video) {
        // Pages built through this helper always pass true for the other two flags; only the size
        // and the video flag vary.
        return PublishImageFragment.getBundle2Me(RuntimeEnvironment.getApplication(), size, true, video, true);
    }

    private static GridView grid(Activity page) {
        return page.findViewById(R.id.gv_imageviews);
    }

    private static View cell(Activity page, int i) {
        // Taps and results post grid refreshes, so the looper is idled before each read to make
        // child i the laid-out cell.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return grid(page).getChildAt(i);
    }

    /** Taps the "+" cell and a source of the dialog it opens; the Intent started for it. */
    private static ShadowActivity.IntentForResult add(HostPage page, int source) {
        List<VideoPicPreviewEntity> items = SavedPicPath.getInstance().getVideo_pic_url_list();
        // The "+" cell always comes right after the saved entries, so its index is the size of the
        // list.
        cell(page, items.size()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(source).performClick();
        // Running 600 ms lets the delayed work after the choice finish, so the dialog is closed
        // and the intent started by the time they are checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void pickFromAlbum(HostPage page, File... files) {
        ShadowActivity.IntentForResult album = add(page, R.id.tv_phone_album_setHeadDialog);
        ArrayList<PhotoItem> pictures = new ArrayList<>();
        for (File file : files) pictures.add(new PhotoItem(1, file.getPath()));
        // Answers the album request the way the gallery would, with the picked files under
        // PICTURES_KEY.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra(GalleryActivity.PICTURES_KEY, pictures));
    }

    @Test
    public void gridShowsTheSavedItemsAndAPlusCell() throws Exception {
        saved(0, 0, picture("a.png").getPath(), "http://upload.localhost/app/supply/a.png");
        saved(0, 1, "http://img.localhost/app/supply/b.jpg", null);
        saved(0, 0, picture("pending.png").getPath(), null);
        HostPage page = host(PublishImageFragment.getBundle2Me(RuntimeEnvironment.getApplication(), 4, true, false, true, "最多<b>4</b>张"));
        // Three entries were saved but the list keeps two: the local one without an upload URL is
        // dropped. The count of 3 is those two entries plus the "+" cell.
        assertEquals(3, grid(page).getAdapter().getCount());
        assertEquals(2, SavedPicPath.getInstance().getVideo_pic_url_list().size());
        // The hint is passed with bold markup and must come out as plain text, so the markup is
        // rendered and not shown.
        assertEquals("最多4张", ((TextView) page.findViewById(R.id.tv_hint)).getText().toString());
        assertTrue(((ImageView) cell(page, 0).findViewById(R.id.iv_preview)).getDrawable() != null);
        assertEquals(View.VISIBLE, cell(page, 2).getVisibility());
        // picUrl takes the scheme and host of the remote entry.
        assertEquals("http://img.localhost/", PublishImageFragment.picUrl);
    }

    @Test
    public void theLimitHidesThePlusCell() throws Exception {
        saved(0, 0, picture("a.png").getPath(), "http://upload.localhost/app/supply/a.png");
        saved(0, 0, picture("b.png").getPath(), "http://upload.localhost/app/supply/b.png");
        HostPage page = host(args(2, false));
        // With the limit of 2 already reached, the adapter and the grid both hold just the two
        // entries and no "+" cell.
        assertEquals(2, grid(page).getAdapter().getCount());
        assertEquals(2, grid(page).getChildCount());
    }

    @Test
    public void plusCellOffersCameraAlbumAndVideo() throws Exception {
        // Even with size 0 the page takes pictures: after one camera shot, the album is asked for
        // at most 14 more.
        HostPage page = host(args(0, true));
        ShadowActivity.IntentForResult camera = add(page, R.id.tv_tekePhoto_setHeadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) dialog.findViewById(R.id.iv_background)).getDrawable() != null);
        assertEquals("从相册选择图片或视频", ((TextView) dialog.findViewById(R.id.tv_phone_album_setHeadDialog)).getText().toString());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(11, camera.requestCode);
        // The camera intent carries an output Uri. The test writes a real picture there before
        // answering, and a null data intent is enough because the entry's pre_url is that path.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture("shot.png").toPath(), shot.toPath());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), SavedPicPath.getInstance().getVideo_pic_url_list().get(0).getPre_url());

        ShadowActivity.IntentForResult album = add(page, R.id.tv_phone_album_setHeadDialog);
        assertEquals(GalleryActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(22, album.requestCode);
        assertEquals(14, album.intent.getIntExtra("limit_size", 0));
        assertTrue(album.intent.getBooleanExtra("has_video", false));
        ArrayList<PhotoItem> pictures = new ArrayList<>();
        pictures.add(new PhotoItem(1, picture("b.png").getPath()));
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra(GalleryActivity.PICTURES_KEY, pictures));
        assertEquals(2, SavedPicPath.getInstance().getVideo_pic_url_list().size());

        ShadowActivity.IntentForResult video = add(page, R.id.tv_chose_video);
        assertEquals("ymtpage://com.cyrotec.app.mass/video_recorder", video.intent.getDataString());

        // Answering the album request again with an intent that has no PICTURES_KEY must give the
        // failure toast.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        assertEquals("图片处理失败，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadGivesRemoteUrlsAndConfirmWaitsForIt() throws Exception {
        HostPage page = host(args(5, false));
        File a = picture("a.png");
        pickFromAlbum(page, a, picture("bb.png"));
        // While uploads are running, confirm returns false and shows a ProgressDialog.
        assertFalse(page.fragment.confirm());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // Polls confirm until both uploads have finished.
        Await.until(() -> page.fragment.confirm());
        List<String> urls = page.fragment.getStringListFileName();
        assertEquals(2, page.fragment.getFileNameList().size());
        assertTrue(urls.get(0).startsWith("http://upload.localhost/app/supply/"));
        // The stored copy is read at java.io.tmpdir/ymt_upload followed by the URL's path, and it
        // must match a.png byte for byte.
        File stored = new File(System.getProperty("java.io.tmpdir"), "ymt_upload/" + urls.get(0).substring("http://upload.localhost/".length()));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(stored.toPath()));
        assertTrue(page.fragment.getVideoPath().isEmpty());
    }

    @Test
    public void localPictureCellIsDecodedAtThePreviewSize() throws Exception {
        File big = tmp.newFile("big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        saved(0, 0, big.getPath(), "http://upload.localhost/app/supply/big.png");
        HostPage page = host(args(5, false));
        ImageView preview = cell(page, 0).findViewById(R.id.iv_preview);
        // A 1600 by 1600 source must be shown as a bitmap 200 pixels wide, so the cell decodes it
        // at preview size and not at full size.
        assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void failedUploadDropsItsItemSoConfirmGivesNoEmptyName() throws Exception {
        HostPage page = host(args(5, false));
        File a = picture("a.png");
        String tmpdir = System.getProperty("java.io.tmpdir");
        // The server cannot store the upload: its folder is a file.
        System.setProperty("java.io.tmpdir", tmp.newFile("full").getPath());
        try {
            pickFromAlbum(page, a);
            Await.until(() -> page.fragment.confirm());
        } finally {
            // Restored in finally, so the changed system property does not leak into later tests
            // even if the wait fails.
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // The failed item is removed, so the name list is empty rather than holding an empty name.
        assertEquals("[]", page.fragment.getStringListFileName().toString());
    }

    @Test
    public void remotePathStartsAtTheFirstAppFolder() {
        // The remote path starts at the first "app" folder, not a later one. "apple.jpg" shows
        // that a file name beginning with app does not count as that folder.
        assertEquals("app/supply/app/a.jpg", SavedPicPath.getUploadPic("/sdcard/ymt/app/supply/app/a.jpg"));
        assertEquals("app/supply/apple.jpg", SavedPicPath.getUploadPic("/sdcard/ymt/app/supply/apple.jpg"));
        assertEquals("app/video/app.mp4", SavedPicPath.getUploadVideo("/sdcard/ymt/app/video/app.mp4"));
        // formatPicStr sets the static picUrl to the scheme and host, however many app folders the
        // path holds.
        PublishImageFragment.formatPicStr("http://img.localhost/app/supply/app/b.jpg");
        assertEquals("http://img.localhost/", PublishImageFragment.picUrl);
    }

    @Test
    public void refusedUploadToastsAndDropsItsItem() throws Exception {
        saved(0, 1, "http://upload.localhost/app/supply/old.jpg", null);
        HostPage page = host(args(5, false));
        File notPicture = tmp.newFile("bad.jpg");
        Files.write(notPicture.toPath(), "不是图片".getBytes("UTF-8"));
        pickFromAlbum(page, notPicture);
        Await.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The bad file's entry is dropped, leaving only the remote one; the grid count of 2 is
        // that entry plus the "+" cell.
        assertEquals(1, SavedPicPath.getInstance().getVideo_pic_url_list().size());
        assertEquals(2, grid(page).getAdapter().getCount());
    }

    @Test
    public void tapsShowThePictureOrPlayTheVideoAndRecorderBroadcastsAddOrRemove() throws Exception {
        saved(0, 0, picture("a.png").getPath(), "http://upload.localhost/app/supply/a.png");
        String preview = picture("v.png").getPath();
        saved(1, 0, preview, "/sdcard/v.mp4");
        saved(1, 1, "http://upload.localhost/app/v.jpg", "http://upload.localhost/app/v.mp4");
        HostPage page = host(args(5, true));
        cell(page, 0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((ImageView) popup.getContentView().findViewById(R.id.iv_big_bitmap)).getDrawable() != null);
        // Deleting from the popup closes it and removes the picture, leaving the two videos plus
        // the "+" cell.
        popup.getContentView().findViewById(R.id.tv_del_img).performClick();
        assertFalse(popup.isShowing());
        assertEquals(3, grid(page).getAdapter().getCount());

        // The local video is now first. Its tap opens video_player with type 1 and its v_url, and
        // the remote video's tap uses type 4.
        cell(page, 0).performClick();
        Uri local = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("video_player", local.getLastPathSegment());
        assertEquals("1", local.getQueryParameter("type"));
        assertEquals("/sdcard/v.mp4", local.getQueryParameter("video_url"));
        cell(page, 1).performClick();
        assertEquals("4", shadowOf(page).getNextStartedActivity().getData().getQueryParameter("type"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(page);
        broadcasts.sendBroadcast(new Intent(PublishImageFragment.INTENT_VIDEO_RECORDER_DONE)
                .putExtra("videoPreviewFilePath", preview).putExtra("videoFilePath", "/sdcard/w.mp4"));
        // LocalBroadcastManager delivers through the main looper, so the idle has to run before
        // the list is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, SavedPicPath.getInstance().getVideo_pic_url_list().size());
        // The removal sends the recorded video's path under the videoPreviewFilePath key, and that
        // takes the entry added just before out again, from 3 back to 2.
        broadcasts.sendBroadcast(new Intent(PublishImageFragment.INTENT_REMOVED_RECORDED).putExtra("videoPreviewFilePath", "/sdcard/w.mp4"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, SavedPicPath.getInstance().getVideo_pic_url_list().size());
    }

    @Test
    public void olderDialogOffersTheSameSources() throws Exception {
        HostPage page = host(args(5, false));
        int[] sources = {R.id.tv_tekePhoto_setHeadDialog, R.id.tv_phone_album_setHeadDialog, R.id.tv_chose_video};
        List<Intent> started = new ArrayList<>();
        for (int source : sources) {
            // A tap closes the dialog, so each pass builds a new one. The started intents are
            // collected in the same order as the sources.
            ChooseTakePictureMethodDialog dialog = new ChooseTakePictureMethodDialog(page, android.R.style.Theme_Holo_Light_Dialog, "上传图片");
            dialog.show();
            assertEquals("上传图片", ((TextView) dialog.findViewById(R.id.tv_head_ChoiceAquirePictureMethod)).getText().toString());
            dialog.findViewById(source).performClick();
            assertFalse(dialog.isShowing());
            started.add(shadowOf(page).getNextStartedActivity());
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.get(0).getAction());
        assertEquals(GalleryActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals("ymtpage://com.cyrotec.app.mass/video_recorder", started.get(2).getDataString());
    }
}
