package com.cyrotec.app.mass.common_library.apiEntity;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album of the gallery: its name, its item count as text, and its pictures or videos. The
 * "所有" album (isAll) gets the camera tile.
 */
public class PhotoAlbum implements Serializable {
    private String name;
    private String count;
    private boolean isAll;
    private int bitmap;
    private String path;
    private int albumType;
    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * The media id of the cover item.
     */
    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The file path of the cover item.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 1 for a video album, 0 for pictures.
     */
    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }
}
