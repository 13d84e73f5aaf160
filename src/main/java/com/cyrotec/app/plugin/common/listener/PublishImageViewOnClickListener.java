/*
 * Handles taps on the cells of a publish grid, using the tapped view's id as the index into the
 * shared media list. A tap on an existing entry opens a video player for videos or a full-size
 * image popup for pictures. A tap at or past the end of the list opens a dialog for shooting or
 * choosing photos and videos. The list is taken once from the SavedPicPath singleton in the
 * constructor, and the dialog is built once and reused for every tap.
 */
package com.cyrotec.app.plugin.common.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：带拍照、video的publish GridView ImageView的点击事件
 */
public class PublishImageViewOnClickListener implements View.OnClickListener {
    private Context context;
    List<VideoPicPreviewEntity> list; // 图片list,只需要准备预览图和视频播放的地址
    /**
     * Passed both to the choice dialog's constructor and to each show call.
     */
    private int size; // 用于计算能选择图片的数量

    private Intent intent;
    private ChooseTakePictureMethodDialogNewStyle choiceDialog;
    private ShowBigBitmapPopPublish.RefreshGvListener listener;
    private String pageFrom;

    public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener listener,
                                           int size, boolean canShootVideo,
                                           boolean canChooseVideo, boolean canChoosePhoto, String pageFrom) {
        this.context = context;
        this.listener = listener;
        // The list is fetched only here, so each tap reads whatever list object the singleton held
        // when this listener was built.
        this.list = SavedPicPath.getInstance().getVideo_pic_url_list();

        // With no stored list every tap reaches the add branch, because position is never below
        // size zero.
        if (list == null) {
            list = new ArrayList<>();
        }

        this.size = size;
        this.pageFrom = pageFrom;
        choiceDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar,
                size, canShootVideo, canChooseVideo, canChoosePhoto);
        choiceDialog.setMultiSelect(true);
    }

    @Override
    public void onClick(View v) {
        // Callers must set each cell's id to its index in the list; a cell whose id is at or past
        // the list size counts as the add cell.
        int position = v.getId();
        ((YmtPluginActivity) context).hideImm();
        if (position < list.size()) { // TODO:点击的是图片或者视频，如果是图片，显示大图，是视频，播放视频
            int type = list.get(position).getUrl_type();
            int file_type = list.get(position).getFile_type(); // 1-->视频,其他-->图片
            String v_url = list.get(position).getV_url();
            String pre_url = list.get(position).getPre_url();

            // For videos, url_type 0 opens the player with "1" and url_type 1 with "4"; any other
            // url_type does nothing.
            if (file_type == 1) {
                if (type == 0) {
                    PluginWorkHelper.goVideoPlayerActivity(context, v_url, "1", pre_url, pageFrom);
                } else if (type == 1) {
                    PluginWorkHelper.goVideoPlayerActivity(context, v_url, "4", pre_url, pageFrom);
                }
            } else {
                // The popup gets the position and the refresh listener so it can report changes
                // back to the grid.
                new ShowBigBitmapPopPublish(list.get(position).getPre_url(), position, listener, context).show(v);
                return;
            }
        } else { // TODO:点击的是+，拍摄视频,选择视频,拍摄照片,选择照片

            // The event is tracked only when the source page is known.
            if (!TextUtils.isEmpty(pageFrom))
                StatServiceUtil.trackEventV5("publish_take_photo", "", "", pageFrom, null);

            choiceDialog.show(size);
        }
    }
}
