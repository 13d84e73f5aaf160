/*
 * Exercises three picture screens under Robolectric with native graphics: GalleryActivity's media
 * grid and album list, PicturePreviewActivity's pager over the chosen pictures, and
 * BigPicActivity's full-size viewer. Each test first writes real PNG files into public storage
 * folders with set modification times. MediaStoreProvider, registered before each test, is what
 * lets the gallery's queries find those files. Selection state lives in the static
 * MediaSelector.photoItems list, which the gallery fills, the preview edits and both read back, so
 * the preview helper resets it first. Outcomes are read from started intents, result codes and
 * extras through the Robolectric shadows.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.device.MediaStoreProvider;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.MediaSelector;
import com.cyrotec.app.plugin.common.entity.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker, the selection preview and the big picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Before
    public void mediaStore() {
        // Registered under MediaStore.AUTHORITY so the gallery's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A picture this run writes (into a public folder, so the media store lists it), taken at time. */
    static String picture(String folder, String name, long time) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The red channel follows time, so pictures written at different times differ in pixels;
        // 60x40 keeps each file small.
        bitmap.eraseColor(Color.rgb((int) time % 255, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This modification time is what the grid's newest-first order follows, as the listing
        // test shows.
        file.setLastModified(time);
        return file.getAbsolutePath();
    }

    /**
     * The limit is passed as a string. After the adapter exists, the looper is advanced 100 ms so
     * delayed work scheduled after that has run before any cell is tapped.
     */
    private static GalleryActivity gallery(int limit, boolean hasVideo) throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.getIntent2Me(RuntimeEnvironment.getApplication(), String.valueOf(limit), hasVideo)).setup().get();
        Await.until(() -> activity.photoAdapter != null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void rotationRefillsTheGrid() throws Exception {
        picture("DCIM", "a.png", 1000000);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.getIntent2Me(RuntimeEnvironment.getApplication(), "6", false)).setup();
        Await.until(() -> controller.get().photoAdapter != null);
        controller.recreate(); // the retained loader hands its cursor to the new screen
        Await.until(() -> controller.get().photoAdapter != null);
        // One picture gives two cells: cell 0 is the camera entry that the camera test taps, and
        // cell 1 is the picture.
        assertEquals(2, ((GridView) controller.get().findViewById(R.id.photo_gridview)).getAdapter().getCount());
    }

    private static void tap(GalleryActivity activity, int cell) {
        GridView grid = activity.findViewById(R.id.photo_gridview);
        // Uses the laid-out child at the cell index, so the cell must be on screen; position 0 is
        // the camera cell.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        // The preview screen keeps its title in tv_title, while the gallery uses the shared app
        // header.
        return text(activity, activity instanceof PicturePreviewActivity ? R.id.tv_title : R.id.app_header_text);
    }

    /** The page the pager shows: the one picture loaded (pages load when shown). */
    private static ImageView shown(ViewPager pager) {
        // Returns the first child holding a drawable, or null while no page has loaded.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() != null) return (ImageView) pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void galleryListsNewestFirstByFolderSelectsAndSends() throws Exception {
        // The times order the pictures a, b, c newest first, and the empty video at 2500000 falls
        // between a and b.
        String a = picture("DCIM/Camera", "a.png", 3000000);
        String b = picture("Download", "b.png", 2000000);
        String c = picture("DCIM/Camera", "c.png", 1000000);
        File video = new File(Environment.getExternalStoragePublicDirectory("Movies"), "v.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        video.setLastModified(2500000);
        GalleryActivity activity = gallery(3, true);
        GridView grid = activity.findViewById(R.id.photo_gridview);
        // Five cells: the camera cell, three pictures and the video, which sits at index 2 with
        // album type 1.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(a, activity.photoAdapter.getPhotoItem(1).getPath());
        assertEquals(1, activity.photoAdapter.getPhotoItem(2).getAlbumType());
        assertEquals(b, activity.photoAdapter.getPhotoItem(3).getPath());
        assertEquals(c, activity.photoAdapter.getPhotoItem(4).getPath());
        assertEquals("所有", activity.albums.get(0).getName());
        // Three albums: the all entry first, then Camera and Download in an order the test does
        // not fix, hence the lookup below.
        assertEquals(3, activity.albums.size());

        activity.findViewById(R.id.tv_bucket_name).performClick();
        assertTrue(activity.albumShown);
        ListView albumList = activity.findViewById(R.id.album_gridview);
        int camera = activity.albums.get(1).getName().equals("Camera") ? 1 : 2;
        // Picking the Camera album hides the list after a delay, so the looper is advanced 300 ms
        // before the checks; the grid then holds the camera cell and two pictures.
        albumList.performItemClick(null, camera, camera);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(activity.albumShown);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", text(activity, R.id.tv_bucket_name));

        // One tap selects one picture; the title and the preview button both show the count.
        tap(activity, 1);
        assertEquals("已选择1张", title(activity));
        assertEquals("预览(1)", text(activity, R.id.btn_preview));
        activity.findViewById(R.id.btn_preview).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PicturePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview opens for a result with request code 2, while the camera uses 1.
        assertEquals(2, preview.requestCode);

        activity.findViewById(R.id.tv_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The selection comes back as a serializable list under PICTURES_KEY.
        List<?> pictures = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra(GalleryActivity.PICTURES_KEY);
        assertEquals(c, ((PhotoItem) pictures.get(0)).getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pastTheLimitItToastsAndSelectsNothing() throws Exception {
        picture("DCIM", "a.png", 2000000);
        picture("DCIM", "b.png", 1000000);
        // With a limit of 1, the second tap is refused with a toast, leaving one selected item and
        // cell 2 unselected.
        GalleryActivity activity = gallery(1, false);
        tap(activity, 1);
        tap(activity, 2);
        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MediaSelector.photoItems.size());
        assertFalse(activity.photoAdapter.getPhotoItem(2).isSelect());
    }

    @Test
    public void unselectRenumbersTheRest() throws Exception {
        // Writes 1.png to 3.png at 1, 2 and 3 million ms, so the grid lists 3, 2, 1 in cells 1 to
        // 3.
        for (int i = 1; i <= 3; i++) picture("DCIM", i + ".png", i * 1000000);
        GalleryActivity activity = gallery(6, false);
        tap(activity, 1);
        tap(activity, 2);
        tap(activity, 3);
        // Tapping cell 1 again unselects it, and the remaining picks shift down: orders 2 and 3
        // become 1 and 2.
        tap(activity, 1);
        assertEquals(1, activity.photoAdapter.getPhotoItem(2).getOrder());
        assertEquals(2, activity.photoAdapter.getPhotoItem(3).getOrder());
        assertEquals("已选择2张", title(activity));
        // The badge text is updated later, so the looper runs 100 ms before cell 3's badge is
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        GridView grid = activity.findViewById(R.id.photo_gridview);
        assertEquals("2", ((TextView) grid.getChildAt(3).findViewById(R.id.photo_select)).getText().toString());
    }

    @Test
    public void cameraPictureReplacesTheSelectionAndGoesToPreview() throws Exception {
        picture("DCIM", "a.png", 1000000);
        GalleryActivity activity = gallery(6, false);
        tap(activity, 1);
        GridView grid = activity.findViewById(R.id.photo_gridview);
        // The camera cell starts ACTION_IMAGE_CAPTURE for request 1, with its output file
        // ymt_capture.jpg in the external cache dir.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(activity.getExternalCacheDir() + "/ymt_capture.jpg", shot);

        // The camera result drops the earlier pick and keeps only the shot, then opens the preview
        // with limit_size 1.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, MediaSelector.photoItems.size());
        assertEquals(shot, MediaSelector.photoItems.get(0).getPath());
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, preview.intent.getIntExtra("limit_size", 0));
        // Accepting the preview makes the gallery return the shot as its result.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, null);
        List<?> pictures = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra(GalleryActivity.PICTURES_KEY);
        assertEquals(shot, ((PhotoItem) pictures.get(0)).getPath());
    }

    private static PicturePreviewActivity preview(String... paths) {
        // Cleared first because photoItems is static and would keep earlier tests' picks; each
        // item is marked selected and keyed by its path's hash code.
        MediaSelector.photoItems.clear();
        for (String path : paths) {
            PhotoItem item = new PhotoItem(path.hashCode(), path);
            item.setSelect(true);
            MediaSelector.photoItems.add(item);
        }
        return Robolectric.buildActivity(PicturePreviewActivity.class,
                PicturePreviewActivity.getIntent2Me(RuntimeEnvironment.getApplication(), "6")).setup().get();
    }

    @Test
    public void previewPagesTheSelectionAndSends() throws Exception {
        PicturePreviewActivity activity = preview(picture("DCIM", "a.png", 1), picture("DCIM", "b.png", 2));
        // Pages load their image asynchronously, so the test waits for page 0's drawable.
        Await.until(() -> activity.pageViews.get(0).getDrawable() != null);
        assertEquals("1/2", title(activity));
        TextView send = activity.findViewById(R.id.tv_send);
        // The send button shows the selected count over the limit, here 2 of 6.
        assertEquals("确定(2/6)", send.getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_preview)).setCurrentItem(1);
        assertEquals("2/2", title(activity));
        send.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Sending keeps both items in the shared list.
        assertEquals(2, MediaSelector.photoItems.size());
    }

    @Test
    public void previewUnselectIsWrittenBackOnLeaving() throws Exception {
        String a = picture("DCIM", "a.png", 1), b = picture("DCIM", "b.png", 2);
        PicturePreviewActivity activity = preview(a, b);
        CheckBox check = activity.findViewById(R.id.cb_checked);
        TextView send = activity.findViewById(R.id.tv_send);
        // Unchecking the first page drops the count to 1; unchecking the second as well leaves the
        // bare label and a disabled button.
        check.performClick();
        assertEquals("确定(1/6)", send.getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_preview)).setCurrentItem(1);
        assertTrue(check.isChecked());
        check.performClick();
        assertEquals("确定", send.getText().toString());
        assertFalse(send.isEnabled());
        // Rechecking page 2 and then finishing writes the checks back, so only b stays in the
        // list.
        check.performClick();
        activity.finish();
        assertEquals(1, MediaSelector.photoItems.size());
        assertEquals(b, MediaSelector.photoItems.get(0).getPath());
    }

    private static BigPicActivity bigPic(String[] urls, int position, String current) {
        return Robolectric.buildActivity(BigPicActivity.class, BigPicActivity.getIntent2Me(
                RuntimeEnvironment.getApplication(), urls, position, current, "看大图", true)).setup().get();
    }

    @Test
    public void bigPicShowsThePositionSavesAndReturnsTheTappedPage() throws Exception {
        String[] urls = {"file://" + picture("DCIM", "a.png", 1), "file://" + picture("DCIM", "b.png", 2)};
        // Position 1 opens on the second page, and the right button reads position over count.
        BigPicActivity activity = bigPic(urls, 1, null);
        ViewPager pager = activity.findViewById(R.id.vp_commodity_pic);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", activity.getRightBtn().getText().toString());
        assertEquals("看大图", title(activity));
        // Saving needs the shown page loaded and the progress bar gone.
        Await.until(() -> shown(pager) != null && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        activity.findViewById(R.id.tv_save).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The copy goes under Pictures/ymt with the source file name, and the toast names the
        // folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymt/b.png");
        assertEquals("图片已保存至 " + saved.getParent() + " 文件夹", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);

        // Tapping the shown image returns its index as pic_postion with RESULT_OK.
        shown(pager).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("pic_postion", -1));
    }

    @Test
    public void negativePositionStartsAtTheLastEqualUrl() throws Exception {
        String a = "file://" + picture("DCIM", "a.png", 1);
        // With position -1 the start page is found by matching current against the urls; a matches
        // at 0 and 2, and the last match, 2, wins.
        BigPicActivity activity = bigPic(new String[]{a, "file:///missing.png", a}, -1, a);
        ViewPager pager = activity.findViewById(R.id.vp_commodity_pic);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", activity.getRightBtn().getText().toString());
        // Page 1 points at a missing file, so saving it ends with the failure toast.
        pager.setCurrentItem(1);
        activity.findViewById(R.id.tv_save).performClick();
        Await.until(() -> "保存图片失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unmatchedUrlStartsAtThePageShown() {
        // No url equals the empty current, so the pager stays on page 0 and shows 1/2.
        BigPicActivity activity = bigPic(new String[]{"file:///a.png", "file:///b.png"}, -1, "");
        assertEquals("1/2", activity.getRightBtn().getText().toString());
    }

    @Test
    public void urlWithAPercentSignIsKept() {
        // The percent sign reaches imageUrls unchanged instead of being read as an escape.
        BigPicActivity activity = bigPic(new String[]{"file:///sdcard/100%.png"}, 0, null);
        assertEquals("file:///sdcard/100%.png", activity.imageUrls[0]);
    }
}
