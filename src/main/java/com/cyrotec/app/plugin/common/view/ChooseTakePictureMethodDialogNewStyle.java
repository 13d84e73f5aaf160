/*
 * Shows a full-screen picker dialog over a blurred, shrunken snapshot of the calling Activity. It
 * offers to take a photo, pick from the album (single or multi-select) or record a video. The
 * constructor flags and the storage checks in onCreate decide which rows are visible. onClick logs
 * an event carrying pageSrc and then hands off to TakePhotoManager or PluginWorkHelper, and each
 * launch method schedules dismiss 500 ms later on the close icon. The context is cast to Activity
 * in onCreate and in every launch method, so it must be an Activity; onCreate must also have run
 * before any launch method, because they post through iv_close_dialog.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.manager.StorageManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.util.ImageBlurUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.util.FileStorageUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.basestyle.R;

import java.io.File;
import java.lang.reflect.Field;

public class ChooseTakePictureMethodDialogNewStyle extends AlertDialog implements View.OnClickListener {

    /**
     * 拍照标记
     */
    public static final int REQUEST_TAKE_PHOTO = 11;
    /**
     * 从相册中选择
     */
    public static final int REQUEST_GALLERY = 22;
    public static final int REQUEST_CHECK = 4;

    Context context;
    TextView tvHead;

    String head;

    public Uri uri;
    private boolean choicePicOnly = false;     //是否只是选择照片
    /**
     * Passed to TakePhotoManager.phoneAlumMultiSelect; it is set by the first constructor or by
     * show(int), and is otherwise 0.
     */
    private int size;
    /**
     * Set through setMultiSelect; true routes the album row to phoneAlbumMulti instead of
     * phoneAlbum.
     */
    private boolean multiSelect = false;

    private ImageView iv_close_dialog;
    /**
     * Filled in onCreate from captureScreen; it is null when the drawing cache was unavailable,
     * and a white background is used instead.
     */
    private Bitmap bitmap;//屏幕截图
    /**
     * 当前页面的页面来源
     */
    private int pageSrc = 3;

    /**
     * Each of these three flags hides its row in onCreate when false; hasVideo also picks the
     * album label and is forwarded to the multi-select picker.
     */
    private boolean hasAlbum;
    private boolean hasVideo;
    private boolean hasPhoto;

    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, int size, boolean hasVideo, boolean hasAlbum, boolean hasPhoto) {
        super(context, theme);
        this.context = context;

        this.size = size;

        this.head = head;

        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;
    }

    /**
     * Leaves size at 0 until show(int) assigns it.
     */
    public ChooseTakePictureMethodDialogNewStyle(Context context, int theme, String head, boolean hasVideo, boolean hasAlbum, boolean hasPhoto) {
        super(context, theme);
        this.context = context;

        this.head = head;

        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;
    }

    /**
     * Storing size after super.show() is enough, because size is read only when the album row is
     * clicked and never in onCreate.
     */
    public void show(int size) {
        super.show();
        this.size = size;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    /**
     * 对当前Activity截屏
     */
    public static Bitmap captureScreen(Activity activity) {
        // Enabling the drawing cache on the decor view lets getDrawingCache return a bitmap of the
        // whole window, from which the status bar strip is cut below.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        View decorview = activity.getWindow().getDecorView();

        Bitmap b1 = decorview.getDrawingCache();
        Bitmap bitmap = null;
        int statusBarHeight = getBarHeight(activity);//状态栏高度
        // When getDrawingCache returns null the method skips all work and returns null.
        if (b1 != null) {
            int width = activity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            int height = b1.getHeight();
            // 去掉状态栏
            Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                    height - statusBarHeight);
            // Scales the crop down to a tenth in each direction: a display 1080 wide, a 1920 cache
            // and a 72 px status bar give a 1080x1848 crop and a 108x184 result.
            bitmap = Bitmap.createScaledBitmap(b, width / 10,
                    (height - statusBarHeight) / 10, true);
            // The full-size cache and the intermediate crop are released once the small copy
            // exists; only the scaled bitmap is returned.
            decorview.destroyDrawingCache();
            b.recycle();
        }
        return bitmap;
    }

    /**
     * 获取状态栏高度
     */
    public static int getBarHeight(Activity activity) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resId = 0;
        int sbar = 38;//默认为38

        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels with this activity's resources; any failure along the way
            // leaves the default of 38.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            sbar = activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        this.bitmap = captureScreen((Activity) context);
        setContentView(R.layout.entrance_dialog_login_register_set_head_new_style);
        ImageView iv_background = (ImageView) findViewById(R.id.iv_background);
        // With no snapshot the background falls back to plain white; otherwise the shrunken
        // snapshot is blurred through ImageBlurUtil.doBlur.
        if (bitmap != null) {
            Bitmap resultBitmap = ImageBlurUtil.doBlur(bitmap, 25, false);
            iv_background.setImageBitmap(resultBitmap);
        } else {
            iv_background.setImageDrawable(new ColorDrawable(Color.WHITE));
        }

        tvHead = (TextView) findViewById(R.id.tv_head_ChoiceAquirePictureMethod);
        tvHead.setText(head);

        TextView tvTakePhoto = (TextView) findViewById(R.id.tv_tekePhoto_setHeadDialog);
        TextView tvPhoneAlbum = (TextView) findViewById(R.id.tv_phone_album_setHeadDialog);

        TextView tvChoseVideo = (TextView) findViewById(R.id.tv_chose_video);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);

        // The video row is hidden when StorageManager reports no SD card, when choicePicOnly is
        // set, or further down when hasVideo is false; any one of these conditions is enough.
        if (!StorageManager.isSDCardExisting()) {
            tvChoseVideo.setVisibility(View.GONE);
        }
        if (choicePicOnly) {
            tvChoseVideo.setVisibility(View.GONE);
        }

        //没有卡摄像机不可以用
        if (!FileStorageUtil.isSDCardMounted()) {
            tvTakePhoto.setVisibility(View.GONE);
        }

        // Listeners are attached even to rows that end up GONE; hidden views receive no clicks, so
        // only visible rows reach onClick.
        tvTakePhoto.setOnClickListener(this);
        tvPhoneAlbum.setOnClickListener(this);
        tvChoseVideo.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);

        if(!hasAlbum){
            tvPhoneAlbum.setVisibility(View.GONE);
        }

        // hasPhoto is checked after the SD-card test, so the camera row shows only when both pass.
        if(!hasPhoto){
            tvTakePhoto.setVisibility(View.GONE);
        }

        // The album label depends on hasVideo: choose_picture without video and
        // choose_picture_or_video with it, both read through YmtPluginApp's getMutableString.
        if(!hasVideo){
            tvChoseVideo.setVisibility(View.GONE);
            tvPhoneAlbum.setText(YmtPluginApp.getInstance().getMutableString(R.string.choose_picture));
        }else {
            tvPhoneAlbum.setText(YmtPluginApp.getInstance().getMutableString(R.string.choose_picture_or_video));
        }
    }


    /**
     * Starts the crop action on the file with request code REQUEST_GALLERY, so the result reaches
     * the Activity's onActivityResult under that code; any exception, such as no app handling the
     * action, is printed and nothing else happens.
     */
    public void doCropPhoto(File f) {
        try {

            // 启动裁剪程序
            Intent intent = getCropImageIntent(Uri.fromFile(f));
            ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crop box ratio 1:1 and output 320x320 px. The cropped image is returned inside the result
     * Intent ("return-data").
     */
    public static Intent getCropImageIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320); // 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Each branch logs an add_media event naming the action and pageSrc and then runs that
        // action; the album branch picks multi or single selection by multiSelect.
        int id = v.getId();
        if (id == R.id.tv_tekePhoto_setHeadDialog) {
            StatServiceUtil.trackEventV5("add_media","0","takePhoto",""+pageSrc,"");
            takePhoto();
        } else if (id == R.id.tv_phone_album_setHeadDialog) {
            StatServiceUtil.trackEventV5("add_media","0","selectPhoto",""+pageSrc,"");
            if (multiSelect) {
                phoneAlbumMulti();
            } else {
                phoneAlbum();
            }
        } else if (id == R.id.tv_chose_video) {
            StatServiceUtil.trackEventV5("add_media","0","video",""+pageSrc,"");
            startVideo();
        } else if (id == R.id.iv_close_dialog) {
            StatServiceUtil.trackEventV5("add_media","0","dismiss",""+pageSrc,"");
            dismiss();
        }
    }

    /**
     * 调用视频录制
     */
    private void startVideo() {
        // Logs video_add, starts the recorder through PluginWorkHelper, then closes this dialog
        // 500 ms later by posting to iv_close_dialog.
        StatServiceUtil.trackEventV3("video_add");
        PluginWorkHelper.startQupaiVideoRecorder();

        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // Hands the camera launch to TakePhotoManager with the host Activity; the dialog closes
        // itself 500 ms later.
        TakePhotoManager.getInstance().takePhoto((Activity) context);
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    // 从手机相册中选择
    public void phoneAlbum() {
        TakePhotoManager.getInstance().phoneAlbum((Activity) context);
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    // 从手机相册中多选
    public void phoneAlbumMulti() {
        // Forwards size, hasVideo and a fixed true to TakePhotoManager's multi-select picker, then
        // dismisses after 500 ms like the other launch methods.
        TakePhotoManager.getInstance().phoneAlumMultiSelect((Activity) context, size, hasVideo, true);
        iv_close_dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

}
