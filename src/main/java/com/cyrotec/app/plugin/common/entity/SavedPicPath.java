/*
 * Keeps publish-time state in one shared instance: remote-to-local upload paths, picture and video
 * preview entries, two identity photo paths, a position and on_sale. getInstance creates the
 * instance on its first call, and setSavedPic can replace it for every caller. The static helpers
 * cut a path down to the part from its first "/app/" folder onward.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedPicPath {//供发布的时候存储信息

    /**
     * Created lazily by getInstance or replaced by setSavedPic; the private constructor leaves
     * these as the only ways to obtain one.
     */
    private static SavedPicPath savedPicPath;

    private String idCardPhotoPath;

    public int position = -1;

    private SavedPicPath() {
    }

    public void removeList() {
        video_pic_url_list.clear();
    }

    public void removeMap() {
        upLoadFileMap.clear();
    }

    /**
     * 选择图片完成后返回到adapter中的item对应的上传图片
     */
    private Map<String, String> upLoadFileMap = new HashMap<String, String>();

    /**
     * Putting the same remotePath again replaces its earlier local path.
     */
    public void putUpLoadFile(String remotePath, String localPath) {
        upLoadFileMap.put(remotePath, localPath);
    }

    public void deleteUploadFile(String remotePath) {
        upLoadFileMap.remove(remotePath);
    }

    public Map<String, String> getUpLoadFileMap() {
        return upLoadFileMap;
    }

    public static SavedPicPath getInstance() {
        if (savedPicPath == null) {
            savedPicPath = new SavedPicPath();
        }
        return savedPicPath;
    }

    /**
     * 从本地地址获取图片网络地址
     */
    public static String getUploadPic(String picPath) {
        // Keeps everything from the first "app" folder onward: "/sdcard/x/app/supply/a.jpg" gives
        // "app/supply/a.jpg". A path without an "app" folder gives "".
        if (TextUtils.isEmpty(picPath)) {
            return "";
        }
        if (picPath.contains("/app/")) {
            return picPath.substring(picPath.indexOf("/app/") + 1);
        } else
            return "";
    }

    /**
     * Same rule as getUploadPic: "/x/app/v.mp4" gives "app/v.mp4", and a path without "/app/"
     * gives "".
     */
    public static String getUploadVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.contains("/app/")) {
            return path.substring(path.indexOf("/app/") + 1);
        } else
            return "";
    }


    /**
     * Though an instance method, it sets the static instance, so later getInstance calls return
     * the object passed in.
     */
    public void setSavedPic(SavedPicPath savedPicPath) {
        SavedPicPath.savedPicPath = savedPicPath;
    }


    private String personalPhotoPath;

    public void setIdCardPhotoPath(String path) {
        idCardPhotoPath = path;
    }

    public void setPersonalPhotoPath(String path) {
        personalPhotoPath = path;
    }

    /**
     * Always returns two entries, id card first and personal photo second; either one is null if
     * it was never set.
     */
    public ArrayList<String> getApplySignedSupplierPicList() {
        return new ArrayList<String>(Arrays.asList(idCardPhotoPath, personalPhotoPath));
    }

    public int on_sale = -1;
    private List<VideoPicPreviewEntity> video_pic_url_list = new ArrayList<VideoPicPreviewEntity>();

    public List<VideoPicPreviewEntity> getVideo_pic_url_list() {
        return video_pic_url_list;
    }

    public void setVideo_pic_url_list(List<VideoPicPreviewEntity> video_pic_url_list) {
        // Copies into the existing list instead of swapping it, so references from
        // getVideo_pic_url_list stay current; a null argument leaves the list as it was.
        if (this.video_pic_url_list != null && video_pic_url_list != null) {
            this.video_pic_url_list.clear();
            this.video_pic_url_list.addAll(video_pic_url_list);
        }
    }

    public void setVideo_pic_url(ArrayList<VideoPicPreviewEntity> video_pic_url_list) {
        // Appends to the current entries, whereas setVideo_pic_url_list replaces them.
        this.video_pic_url_list.addAll(video_pic_url_list);
    }

    //增加
    public void addVideo_pic_url(VideoPicPreviewEntity video_pic_url) {
        this.video_pic_url_list.add(video_pic_url);
    }

    //删除
    public void delVideo_pic_url(VideoPicPreviewEntity video_pic_url) {
        this.video_pic_url_list.remove(video_pic_url);
    }

    public void setLocalVideoPreview(String prePic, String vUrl) {
        VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
        entity.setFile_type(1); // 0 图片； 1 缩略图
        entity.setUrl_type(0); // 0代表本地地址
        entity.setPre_url(prePic);
        entity.setV_url(vUrl);
        this.video_pic_url_list.add(entity);
    }

    /**
     * Removes the first entry whose preview URL or video URL equals prePic; an empty prePic
     * returns with nothing changed.
     */
    public void delItemByPrePic(String prePic) { //删除对应的缩略图
        VideoPicPreviewEntity entity = null;
        if (!TextUtils.isEmpty(prePic)) {
            for (VideoPicPreviewEntity t : video_pic_url_list) {
                if (prePic.equals(t.getPre_url()) || prePic.equals(t.getV_url())) {
                    entity = t;
                    break;
                }
            }
        } else {
            return;
        }
        video_pic_url_list.remove(entity);
    }
}
