package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * A picture or video of the device's media store, as the gallery picks it.
 */
public class PhotoItem implements Serializable {
    private int photoID;
    private String path;
    private boolean select;
    /**
     * Place in the selection, counted from 1; 0 when not selected.
     */
    private int order;
    /**
     * 1 for a video, 0 for a picture.
     */
    private int albumType;
    private long date_token;

    public PhotoItem(int photoID, String path) {
        this.photoID = photoID;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public long getDate_token() {
        return date_token;
    }

    public void setDate_token(long date_token) {
        this.date_token = date_token;
    }
}
