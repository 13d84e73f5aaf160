package com.cyrotec.app.plugin.common.entity;

/**
 * The remote file name of an uploaded picture.
 */
public class PicNameEntity {
    private String filename;

    public PicNameEntity() {
    }

    public PicNameEntity(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
