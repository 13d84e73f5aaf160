/*
 * Dialog that lets the user pick how to get a picture: take a photo, choose from the album, or
 * record a video. onCreate decides which of the three rows show, using the constructor flags and
 * storage checks. Each tap dismisses the dialog and hands off to TakePhotoManager or to a page
 * jump. The context must be an Activity, since it is cast to one for the window width, for
 * starting the crop and for the photo manager calls. getCropImageIntent and doCropPhoto build and
 * launch a square crop request whose result returns to that Activity.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.manager.StorageManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.util.FileStorageUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.basestyle.R;

import java.io.File;

/**
 * 用于选择获取图片的处理
 *
 */
public class ChooseTakePictureMethodDialog extends AlertDialog implements
        View.OnClickListener {
    String head;

    Context context;

    TextView tvHead;
    /**
     * Request codes for the caller's onActivityResult; doCropPhoto reuses REQUEST_GALLERY for the
     * crop result.
     */
    public static final int REQUEST_TAKE_PHOTO = 11;
    public static final int REQUEST_GALLERY = 22;
    public static final int REQUEST_CHECK = 4;
    private boolean hasAlbum;
    private boolean hasVideo;
    private boolean hasPhoto;
    /**
     * When true, the video row is hidden regardless of hasVideo.
     */
    private boolean choicePicOnly = false;

    public Uri uri;

    public ChooseTakePictureMethodDialog(Context context, int theme,
                                         String head,boolean hasVideo, boolean hasAlbum,
                                         boolean hasPhoto) {
        super(context, theme);
        this.context = context;
        this.head = head;
        this.hasAlbum = hasAlbum;
        this.hasVideo = hasVideo;
        this.hasPhoto = hasPhoto;

    }

    public ChooseTakePictureMethodDialog(Context context, int theme, String head) {
        // All three options are enabled by default.
        this(context, theme, head, true, true, true);
    }

    public ChooseTakePictureMethodDialog(Context context, int theme, String head, boolean choicePicOnly) {
        this(context, theme, head);
        // Set after delegating, so it overrides the default false before onCreate reads it.
        this.choicePicOnly = choicePicOnly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrance_dialog_login_register_set_head);

        tvHead = (TextView) findViewById(R.id.tv_head_ChoiceAquirePictureMethod);
        tvHead.setText(head);

        float density = context.getResources().getDisplayMetrics().density;
        int width = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        // Dialog width is the screen width minus 32 raw pixels, not scaled by density.
        getWindow().getAttributes().width = width-32;

        //点击外部收起dialog
        setCanceledOnTouchOutside(true);
        TextView tv_chose_video, tekephotoTv, localphotoTv;

        tekephotoTv = (TextView) findViewById(R.id.tv_tekePhoto_setHeadDialog);
        localphotoTv = (TextView) findViewById(R.id.tv_phone_album_setHeadDialog);
        tv_chose_video = (TextView) findViewById(R.id.tv_chose_video);

        //如果无sd卡，隐藏录制视频项
        if (!StorageManager.isSDCardExisting()) {
            tv_chose_video.setVisibility(View.GONE);

        }

        if (choicePicOnly) {
            tv_chose_video.setVisibility(View.GONE);
        }

        // The photo row depends on FileStorageUtil's mount check, while the video row above uses
        // StorageManager's check.
        if(!FileStorageUtil.isSDCardMounted()){
            tekephotoTv.setVisibility(View.GONE);
        }
        tekephotoTv.setOnClickListener(this);
        localphotoTv.setOnClickListener(this);
        tv_chose_video.setOnClickListener(this);

        // The flag checks only ever hide rows, so a row shows only when its storage check and its
        // flag both allow it.
        if (!hasAlbum) {
            localphotoTv.setVisibility(View.GONE);
        }
        if (!hasPhoto) {
            tekephotoTv.setVisibility(View.GONE);
        }
        if (!hasVideo) {
            tv_chose_video.setVisibility(View.GONE);
        }

    }

    /**
     *
     * 切图
     *
     * @param file
     */
    public void doCropPhoto(File file) {
        try {
            // Any failure, such as no activity handling the crop action, is only printed and
            // nothing else happens.
            Intent intent = getCropImageIntent(Uri.fromFile(file));
            ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Intent getCropImageIntent(Uri photoUri) {
        // Requests a 1:1 crop scaled to 320 by 320 pixels, with the result returned as data in the
        // reply intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // All three rows share this listener, and it dispatches on the tapped view's id.
        int id = v.getId();
        if (id == R.id.tv_tekePhoto_setHeadDialog) {
            // 拍照
            takePhoto();
        } else if (id == R.id.tv_phone_album_setHeadDialog) {
            // 图库
            phoneAlbum();
        } else if (id == R.id.tv_chose_video) {
            // 录像
            startVideo();
        }
    }

    private void startVideo() {
        // Logs the event before jumping to the recorder page.
        StatServiceUtil.trackEventV3("video_add");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/video_recorder");
        dismiss();
    }

    /**
     *
     * 拍照
     *
     */
    public void takePhoto() {
        // The dialog is dismissed before the camera flow starts; phoneAlbum follows the same
        // order.
        dismiss();
        TakePhotoManager.getInstance().takePhoto((Activity) context);
    }

    /**
     * 从相册选，单独处理
     *
     */
    public void phoneAlbum() {
        dismiss();
        TakePhotoManager.getInstance().phoneAlbum((Activity) context);
    }

}
