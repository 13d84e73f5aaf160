/*
 * Lets the user pick pictures, videos or both from the media store and returns the selection to
 * the caller. onCreate reads the limit and mode flags and wires the views. It then either binds an
 * album passed in the intent or starts a cursor loader. onLoadFinished groups the rows into an
 * all-items album plus one album per bucket, then binds the grid and the album list. The selection
 * lives in the static MediaSelector.photoItems list: onCreate clears it, the title and buttons
 * follow its size, and onActivityResult returns it under PICTURES_KEY once the preview screen
 * accepts it.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.MediaSelector;
import com.cyrotec.app.mass.common_library.apiEntity.PhotoAlbum;
import com.cyrotec.app.mass.common_library.apiEntity.PhotoGridItem;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID(value = "page_ymt_gallery")
@PageName(value = "相册页面|从相册选择图片")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GalleryActivity extends YmtPluginActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Join point descriptors built once in the static initializer and reused on every call: two
     * method executions and three catch clauses, each passed to EventHandler together with a
     * runtime JoinPoint.
     */
    private static JoinPoint.StaticPart createExceptionPart = null;
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onResumePart = null;
    private static JoinPoint.StaticPart videoExceptionPart = null;
    private static JoinPoint.StaticPart limitParseExceptionPart = null;
    final static int REQUEST_PREVIEW = 2;//从预览页面返回
    /**
     * Request code for a camera capture; on success onActivityResult expects the picture at
     * ymt_capture.jpg in the external cache dir.
     */
    final static int REQUEST_CAPTURE = 1;
    private final static int MAX_IMAGE_SIZE = 3 * 1024 * 1024;
    /**
     * Column order matters because rows are read by index: 0 path, 1 id, 2 bucket id, 3 bucket
     * name, 4 date taken.
     */
    private final static String[] IMAGE_PROJECTION = new String[]
            {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
            };
    /**
     * Same column order as IMAGE_PROJECTION, so both kinds of cursor are read with the same
     * indexes.
     */
    private final static String[] VIDEO_PROJECTION = new String[]
            {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.DATE_TAKEN,

            };
    public static final String PICTURES_KEY = "pictures";
    private TextView sendText;
    private TextView mTvBucketName;
    private GridView photoGridView;

    private Button previewButton;
    /**
     * Album whose items fill the grid. It is set from the intent extra, by onLoadFinished, or by
     * the album list click, and bindAlbumAdapters reads it.
     */
    PhotoAlbum album;
    PhotoAdappter photoAdapter;
    LinearLayout albumLayout;
    private ListView albumListView;
    /**
     * True while the album panel is on screen; showAlbumPanel and hideAlbumPanel animate only when
     * this flag changes.
     */
    boolean albumShown;
    /**
     * Index 0 holds the all-items album, followed by one album per bucket; the album list adapter
     * and its click listener both index this list by position.
     */
    List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
    /**
     * Selection limit: default 6, then taken from the intent, and from saved state only while it
     * is still 6.
     */
    int limitSize = 6;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * hasPics picks the image query in onCreateLoader; when both flags are true the video album is
     * added; together the two flags choose the title.
     */
    private boolean hasVideo;
    private boolean hasPics;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GalleryActivity.java", GalleryActivity.class);
        createExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.GalleryActivity",
                "java.lang.Exception", "e"), 114);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.common_library.activity.GalleryActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 105);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.common_library.activity.GalleryActivity",
                "", "", "", "void"), 214);
        videoExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.GalleryActivity",
                "java.lang.Exception", "e"), 448);
        limitParseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.GalleryActivity",
                "java.lang.NumberFormatException", "e"), 557);
    }

    /**
     * Runs inside EventHandler.aroundPageShowing, so it calls the superclass through super$onCreate.
     */
    static final void onCreateBody(GalleryActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_gallery);
        if (MediaSelector.photoItems != null) {
            MediaSelector.photoItems.clear();
        }
        // getIntent2Me puts the limit as an int; a missing extra keeps the default 6.
        try {
            activity.limitSize = activity.getIntent().getIntExtra("limit_size", 6);
        } catch (Exception e) {
            EventHandler.getInstance().logHandlerException(Factory.makeJP(createExceptionPart, activity, null, e));
            // If reading the extra throws, the limit becomes 0 rather than 6, so the saved-state
            // restore below, which only runs for 6, is skipped.
            activity.limitSize = 0;
        }
        activity.hasVideo = activity.getIntent().getBooleanExtra("has_video", false);
        activity.hasPics = activity.getIntent().getBooleanExtra("hasPics", false);
        // The saved value only wins while the intent left the default: an intent limit of 9 stays
        // 9, while an intent limit of 6 with a saved 4 becomes 4.
        if (activity.limitSize == 6 && savedInstanceState != null) {
            activity.limitSize = savedInstanceState.getInt("limitSize", 6);
        }
        // Each flag falls back to saved state only when the intent gave false; a true from the
        // intent is never overridden.
        if (!activity.hasVideo && savedInstanceState != null) {
            activity.hasVideo = savedInstanceState.getBoolean("has_video");
        }
        if (activity.hasPics == false && savedInstanceState != null) {
            activity.hasPics = savedInstanceState.getBoolean("hasPics");
        }
        //根据是否可以选择视频设置标题
        if (activity.hasVideo && activity.hasPics) {
            activity.setTitleText(CommonLibraryApp.getInstance().getString(R.string.gallery_select_pic_video));
        } else if (!activity.hasPics && activity.hasVideo) {
            activity.setTitleText("选择视频");
        } else {
            activity.setTitleText(CommonLibraryApp.getInstance().getString(R.string.gallery_select_pic));
        }
        activity.albumListView = (ListView) activity.findViewById(R.id.album_gridview);
        activity.albumListView.setOnItemClickListener(new GalleryActivity$1(activity));

        activity.albumLayout = (LinearLayout) activity.findViewById(R.id.ll_album);
        // The panel starts pushed below the screen by a top margin equal to the screen height, and
        // showAlbumPanel zeroes that margin. The cast requires the panel's parent to be a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.albumLayout.getLayoutParams();
        lp.setMargins(0, DisplayUtil.getScreenHeight(), 0, 0);
        activity.albumLayout.setLayoutParams(lp);
        activity.albumShown = false;

        activity.sendText = (TextView) activity.findViewById(R.id.tv_send);
        activity.mTvBucketName = (TextView) activity.findViewById(R.id.tv_bucket_name);
        activity.mTvBucketName.setOnClickListener(new GalleryActivity$2(activity));

        activity.previewButton = (Button) activity.findViewById(R.id.btn_preview);
        activity.photoGridView = (GridView) activity.findViewById(R.id.photo_gridview);
        activity.sendText.setOnClickListener(new GalleryActivity$3(activity));
        activity.previewButton.setOnClickListener(new GalleryActivity$4(activity));
        // An album passed as the extra aibum is bound directly and no media query runs. With no
        // extras, or no such album, loader 0 queries the media store and onLoadFinished binds the
        // result.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            activity.album = (PhotoAlbum) activity.getIntent().getExtras().get("aibum");
            if (activity.album == null) {
                activity.getSupportLoaderManager().initLoader(0, null, activity);
            } else {
                activity.bindAlbumAdapters();
            }
        } else {
            activity.getSupportLoaderManager().initLoader(0, null, activity);
        }
    }

    /**
     * Hands onCreateBody's work to EventHandler.aroundPageShowing as a closure holding this, the
     * bundle and the join point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        EventHandler.getInstance().aroundPageShowing(
                new GalleryActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only limitSize is written here; onCreateBody reads it back when the intent left the
        // default.
        outState.putInt("limitSize", limitSize);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate on a restore and sets limitSize from the bundle unconditionally, so
        // the saved value replaces whatever onCreateBody chose; a missing key yields 0.
        limitSize = savedInstanceState.getInt("limitSize");
    }

    /**
     * The shared selection may have changed while this screen was paused. The grid is redrawn to
     * refresh the check marks, and the title and buttons follow the same rules as
     * updateSelectionTitle.
     */
    static final void onResumeBody(GalleryActivity activity, JoinPoint joinPoint) {
        activity.super$onResume();
        // photoAdapter stays null until an album is bound, for example while the loader is still
        // running.
        if (activity.photoAdapter != null) {
            activity.photoAdapter.notifyDataSetChanged();
        }
        if (MediaSelector.photoItems.size() == 0) {
            activity.setTitleText(activity.modeTitle());
            activity.sendText.setEnabled(false);
            activity.previewButton.setText("预览");
            activity.previewButton.setEnabled(false);
        } else {
            activity.setTitleText("已选择" + MediaSelector.photoItems.size() + "张");
            activity.previewButton.setText("预览(" + MediaSelector.photoItems.size() + ")");
            activity.sendText.setEnabled(true);
            activity.previewButton.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
        EventHandler.getInstance().aroundPageShowing(
                new GalleryActivity$AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture replaces the whole selection with the captured file, using id -1, and opens
        // PicturePreviewActivity with the argument "1". That screen's OK result comes back under
        // REQUEST_PREVIEW.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            PhotoItem photoItem = new PhotoItem(-1, getExternalCacheDir() + "/ymt_capture.jpg");
            photoItem.setSelect(true);
            MediaSelector.photoItems.clear();
            MediaSelector.photoItems.add(photoItem);
            startActivityForResult(PicturePreviewActivity.getIntent2Me(GalleryActivity.this, "1"), REQUEST_PREVIEW);
        } else if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            if (MediaSelector.photoItems.size() != 0) {
                Intent intent = new Intent();
                // The cast needs the runtime type of the shared list to be Serializable; otherwise
                // it throws ClassCastException. An empty selection leaves the gallery open with no
                // result set.
                intent.putExtra(PICTURES_KEY, (Serializable) MediaSelector.photoItems);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Defaults hasPics to true, so this overload always offers pictures, plus videos when hasVideo
     * is true.
     */
    public static Intent getIntent2Me(Context context, String limitSize, boolean hasVideo) {
        return getIntent2Me(context, limitSize, hasVideo, true);
    }

    public static Intent getIntent2Me(Context context, String limitSize, boolean hasVideo, boolean hasPics) {
        Intent intent = createIntent(GalleryActivity.class);
        int limitSizeInt = 6;
        // A limit string of "9" gives 9. A non-numeric limit such as "abc", or null, is logged and
        // leaves 6. The extra is always stored as an int, matching getIntExtra in onCreateBody.
        try {
            limitSizeInt = Integer.parseInt(limitSize);
        } catch (NumberFormatException e) {
            EventHandler.getInstance().logHandlerException(Factory.makeJP(limitParseExceptionPart, null, null, e));
            e.printStackTrace();
        }
        intent.putExtra("limit_size", limitSizeInt);
        intent.putExtra("has_video", hasVideo);
        intent.putExtra("hasPics", hasPics);
        return intent;
    }

    /**
     * The margin is zeroed so the panel's real position is on screen. The animation starts one
     * screen height below and slides the panel up over 200 ms, decelerating. Calling this while
     * the panel is shown does nothing.
     */
    final void showAlbumPanel() {
        if (!albumShown) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, DisplayUtil.getScreenHeight(), 0f);
            animation.setDuration(200);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new GalleryActivity$5(this));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) albumLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            albumLayout.setLayoutParams(lp);
            albumLayout.startAnimation(animation);
            albumShown = true;
        }
    }

    /**
     * Slides the panel down one screen height over 200 ms. The margin stays 0, so fillAfter is
     * what keeps the panel drawn off screen afterwards. albumShown turns false before the
     * animation starts, so a second call is ignored.
     */
    final void hideAlbumPanel() {
        if (albumShown) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0f, DisplayUtil.getScreenHeight());
            animation.setDuration(200);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new GalleryActivity$6(this));

            albumShown = false;
            albumLayout.startAnimation(animation);
        }
    }

    /**
     * Needs album to be non-null and the views from onCreateBody to be present. Each call builds a
     * new PhotoAdappter whose camera tile follows album.isAll(), and rebuilds the album list
     * adapter over the same albums list.
     */
    final void bindAlbumAdapters() {
        photoAdapter = new PhotoAdappter(this, album);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(gridItemClickListener);
        mTvBucketName.setText(album.getName());
        albumListView.setAdapter(new PhotoAibumAdapter(albums, this));
    }

    /**
     * id and args are not read; hasPics alone picks the image or video table, newest first by date
     * taken, with no filter. In videos-only mode only videos load here; in pictures-plus-videos
     * mode images load here and onLoadFinished adds the videos.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //创建图片和视频的数据读取即对应的sql
        if (hasPics) {
            return new CursorLoader(this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        } else {
            return new CursorLoader(this,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    null,
                    null,
                    MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        }
    }

    /**
     * The built albums keep no reference to the cursor, so a reset has nothing to clear.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        // The loader delivers its cursor again when the screen restarts (already bound: skipped)
        // and to the new screen after a rotation (nothing bound yet: read).
        if (cursor != null && !cursor.isClosed() && photoAdapter == null) {
            PhotoAlbum videoAlbum = null;
            // Videos are loaded before album is rebuilt because loadVideoAlbum also writes the
            // album field; the assignment below then replaces it.
            if (hasPics && hasVideo) {
                videoAlbum = loadVideoAlbum();
            }
            Map<String, PhotoAlbum> albumMap = new HashMap<String, PhotoAlbum>();
            album = new PhotoAlbum();
            // The all-items count is the image cursor's row count, set before any videos are
            // merged in. isAll makes PhotoAdappter show the camera tile first.
            album.setCount(cursor.getCount() + "");
            album.setName("所有");
            album.setIsAll(true);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String picId = cursor.getString(1);
                String bucketId = cursor.getString(2);
                String bucketName = cursor.getString(3);
                long date_token = cursor.getLong(4);
                // Integer.valueOf requires each _ID to parse as an int.
                PhotoItem photoItem = new PhotoItem(Integer.valueOf(picId), path);
                photoItem.setDate_token(date_token);
                // A bucket's first row creates its album and sets the cover from that row's id and
                // path. Later rows only add the item and bump the count string, so a bucket with
                // three rows ends at "3". The cursor is newest first, so the cover is the bucket's
                // newest item.
                if (!albumMap.containsKey(bucketId)) {
                    PhotoAlbum photoAlbum = new PhotoAlbum();
                    photoAlbum.setName(bucketName);
                    photoAlbum.setBitmap(Integer.parseInt(picId));
                    photoAlbum.setCount("1");
                    photoAlbum.getBitList().add(photoItem);
                    albumMap.put(bucketId, photoAlbum);
                    photoAlbum.setPath(path);
                } else {
                    PhotoAlbum photoAlbum = albumMap.get(bucketId);
                    photoAlbum.setCount(String.valueOf(Integer.parseInt(photoAlbum.getCount()) + 1));
                    photoAlbum.getBitList().add(photoItem);
                }
                album.getBitList().add(photoItem);
            }
            // Merged videos are sorted with the GalleryActivity$7 comparator; without videos the
            // cursor's order is kept.
            if (videoAlbum != null) {
                album.getBitList().addAll(videoAlbum.getBitList());
                Collections.sort(album.getBitList(), new GalleryActivity$7(this));
            }
            // The loader owns the cursor, so it is only rewound for the next delivery, not closed.
            cursor.moveToPosition(-1);
            // Bucket albums follow the HashMap's iteration order, which is unspecified.
            albums.add(album); // 首页的所有为全部图片
            Set<String> set = albumMap.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {

                albums.add(albumMap.get(iterator.next()));
            }
            bindAlbumAdapters();
        }
    }

    /**
     * Queries videos directly through the ContentResolver, newest first, into an album named 所有视频
     * with type 1 and isAll false, so it shows no camera tile. Rows whose file is missing, or
     * whose check throws, are skipped. It builds into the album field, and the result is returned
     * only if the query gave a cursor.
     */
    private PhotoAlbum loadVideoAlbum() {
        String path = null;
        Cursor cursor = null;
        ContentResolver cr = getContentResolver();
        try {
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null,
                    MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor != null) {
                album = new PhotoAlbum();
                album.setCount(cursor.getCount() + "");
                album.setName("所有视频");
                album.setIsAll(false);
                album.setAlbumType(1);
                while (cursor.moveToNext()) {
                    path = cursor.getString(0);
                    try {
                        File checkFile = new File(path);
                        if (!checkFile.exists()) {
                            LogUtil.print("文件不存在：" + path);
                            continue;
                        }
                    } catch (Exception e) {
                        EventHandler.getInstance().logHandlerException(Factory.makeJP(videoExceptionPart, this, null, e));
                        continue;
                    }
                    String picId = cursor.getString(1);
                    String bucketId = cursor.getString(2);
                    String bucketName = cursor.getString(3);
                    long date_token = cursor.getLong(4);
                    PhotoItem photoItem = new PhotoItem(Integer.valueOf(picId), path);
                    photoItem.setAlbumType(1);
                    photoItem.setDate_token(date_token);
                    if (cursor.isFirst()) { // 只需要其中一张
                        album.setBitmap(Integer.parseInt(picId));
                        album.setPath(path);
                    }
                    photoItem.setPath(path);
                    album.getBitList().add(photoItem);
                }
            }
        } finally {
            // This cursor is owned here, unlike the loader's, so finally closes it even when a row
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // cursor still holds the query result after close, so this tests whether the query
        // returned a cursor at all.
        if (cursor != null) {
            return album;
        }
        return null;
    }

    /**
     * Static entry to the private updateSelectionTitle. The item and flag are passed along, but
     * the title depends only on the size of the shared selection.
     */
    static void access$300(GalleryActivity activity, PhotoItem item, boolean isSelected) {
        activity.updateSelectionTitle(item, isSelected);
    }

    /**
     * The title onCreateBody sets for the mode: pictures and videos, videos only, or pictures.
     */
    private String modeTitle() {
        return hasVideo && hasPics ? CommonLibraryApp.getInstance().getString(R.string.gallery_select_pic_video)
                : hasVideo ? "选择视频" : CommonLibraryApp.getInstance().getString(R.string.gallery_select_pic);
    }

    /**
     * Title and button state depend on the selection size, for example 2 items gives "已选择2张"
     * and "预览(2)"; none gives the mode's title.
     */
    private void updateSelectionTitle(PhotoItem item, boolean isSelected) {
        if (MediaSelector.photoItems.size() == 0) {
            setTitleText(modeTitle());
            sendText.setEnabled(false);
            previewButton.setText("预览");
            previewButton.setEnabled(false);
        } else {
            setTitleText("已选择" + MediaSelector.photoItems.size() + "张");
            previewButton.setText("预览(" + MediaSelector.photoItems.size() + ")");
            sendText.setEnabled(true);
            previewButton.setEnabled(true);
        }
    }

    /**
     * Holds the albums list by reference, so it shows albums added to that list once the list view
     * redraws. Each row shows the album name and its count with a 张 suffix, so a count of "12"
     * shows as 12张.
     */
    public static class PhotoAibumAdapter extends BaseAdapter {

        private List<PhotoAlbum> albums;
        private Context context;
        static class ViewHolder {
            ImageView image;
            TextView name;
            TextView count;
        }

        /**
         * A field rather than a local, but getView sets it before every use, so only the current
         * row's holder is read.
         */
        private ViewHolder holder;

        public PhotoAibumAdapter(List<PhotoAlbum> albums, Context context) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are inflated once and their views cached in a tag; recycled rows read the
            // tag instead of searching the view tree again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.photoalbum_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);

                holder.name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.tv_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoAlbum photoAlbum = albums.get(position);

            holder.name.setText(albums.get(position).getName());

            holder.count.setText(albums.get(position).getCount() + "张");
            return convertView;
        }
    }

    /**
     * Inner class, so it can use the activity's inflater and resources. With showCamera, position
     * 0 is the camera tile and every item shifts one position later: 5 items give a count of 6,
     * and position 3 shows item 2.
     */
    public class PhotoAdappter extends BaseAdapter {

        Context context;
        private PhotoAlbum album;
        private boolean showCamera;

        public PhotoAdappter(Context context, PhotoAlbum album) {
            this.context = context;
            this.album = album;
            this.showCamera = album.isAll();
        }

        @Override
        public int getCount() {
            return showCamera ? album.getBitList().size() + 1 : album.getBitList().size();
        }

        @Override
        public Object getItem(int position) {
            return getPhotoItem(position);
        }

        /**
         * With the camera shown, position 0 maps to index -1, which the list rejects, so only
         * positions from 1 are valid.
         */
        public PhotoItem getPhotoItem(int position) {
            return showCamera ? album.getBitList().get(position - 1) : album.getBitList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0 && showCamera) {
                convertView = getLayoutInflater().inflate(R.layout.view_gallery_camera, null);
                // A square tile, one third of the screen width after two gaps: with a 1080 px
                // screen and a 10 px gap, (1080 - 20) / 3 gives 353 px. It is inflated fresh on
                // every call.
                int width = (int) ((DisplayUtil.getScreenWidth() - 2 * DisplayUtil.toPx(getResources().getDimension(R.dimen.px_5))) / 3f);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
                convertView.setLayoutParams(lp);
                convertView.setOnClickListener(new GalleryActivity$PhotoAdappter$1(this));
            } else {
                PhotoGridItem photoGridItem;
                // With the camera shown, a recycled RelativeLayout is replaced by a new
                // PhotoGridItem instead of being cast; without the camera, any recycled view is
                // cast.
                if (convertView != null && (!showCamera || !(convertView instanceof RelativeLayout))) {
                    photoGridItem = (PhotoGridItem) convertView;
                } else {
                    photoGridItem = new PhotoGridItem(context);
                    convertView = photoGridItem;
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (showCamera) {
                    --position;
                }
                ImageLoadManager.loadImage(GalleryActivity.this, new File(album.getBitList().get(position).getPath()),
                        photoGridItem.getImageView(), 0.1f);
                // The check mark and order number come from the item, so a redraw after a
                // selection change updates them.
                photoGridItem.setChecked(album.getBitList().get(position).isSelect(), album.getBitList().get(position).getOrder());
                //设置显示视频
                if (album.getBitList().get(position).getAlbumType() == 1) {// 如果是视频进行显示出来
                    photoGridItem.getIv_is_video().setVisibility(View.VISIBLE);
                } else
                    photoGridItem.getIv_is_video().setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Assigned when the activity is constructed, before onCreate, so bindAlbumAdapters always
     * finds it.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new GalleryActivity$8(this);

    @Override
    public void onBackPressed(View v) {
        super.onBackPressed(v);
    }

    /**
     * A static body cannot use super, so these private methods give onCreateBody and onResumeBody
     * the superclass onCreate and onResume.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onResume() {
        super.onResume();
    }
}
