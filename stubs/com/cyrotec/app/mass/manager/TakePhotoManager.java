package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.common_library.activity.GalleryActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's picture source manager (outside this plug-in): the camera into a
 * file for request 11, this plug-in's GalleryActivity for request 22, and handlerTakePhoto turning
 * either result into VideoPicPreviewEntity items (local paths: file_type 0 picture, 1 video).
 */
public class TakePhotoManager {
    public static final int REQUEST_TAKE_PHOTO = 11;
    public static final int REQUEST_GALLERY = 22;
    private static final TakePhotoManager INSTANCE = new TakePhotoManager();
    private File photoFile;

    public static TakePhotoManager getInstance() {
        return INSTANCE;
    }

    public void takePhoto(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        dir.mkdirs();
        photoFile = new File(dir, "take_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void phoneAlbum(Activity activity) {
        phoneAlumMultiSelect(activity, 1, false, true);
    }

    public void phoneAlumMultiSelect(Activity activity, int size, boolean hasVideo, boolean hasPics) {
        activity.startActivityForResult(GalleryActivity.getIntent2Me(activity, String.valueOf(size), hasVideo, hasPics), REQUEST_GALLERY);
    }

    /**
     * The camera's file or the gallery's "pictures" as items, appended to into (a new list when
     * null); empty when the result holds no readable file.
     */
    public ArrayList<VideoPicPreviewEntity> handlerTakePhoto(int requestCode, Intent data, Activity activity,
                                                             List<VideoPicPreviewEntity> into) {
        ArrayList<VideoPicPreviewEntity> list = new ArrayList<VideoPicPreviewEntity>();
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (photoFile != null && photoFile.length() > 0) {
                list.add(entity(photoFile.getAbsolutePath(), false));
            }
            photoFile = null;
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            List<?> pictures = (List<?>) data.getSerializableExtra(GalleryActivity.PICTURES_KEY);
            for (int i = 0; pictures != null && i < pictures.size(); i++) {
                PhotoItem item = (PhotoItem) pictures.get(i);
                if (item.getPath() != null && new File(item.getPath()).length() > 0) {
                    list.add(entity(item.getPath(), item.getAlbumType() == 1));
                }
            }
        }
        if (into != null) {
            into.addAll(list);
        }
        return list;
    }

    private static VideoPicPreviewEntity entity(String path, boolean video) {
        VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
        entity.setFile_type(video ? 1 : 0);
        entity.setUrl_type(0);
        entity.setPre_url(path);
        if (video) {
            entity.setV_url(path);
        }
        return entity;
    }
}
