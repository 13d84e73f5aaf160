package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the host app's picture/video preview entity (outside this plug-in): file_type 0 a
 * picture, 1 a video (pre_url its preview picture, v_url the video or the uploaded picture);
 * url_type 0 local, 1 remote. The field names are the JSON names (Gson).
 */
public class VideoPicPreviewEntity implements Parcelable {

    private String pre_url;
    private String v_url;
    private int file_type;
    private int url_type;

    public VideoPicPreviewEntity() {
    }

    protected VideoPicPreviewEntity(Parcel in) {
        pre_url = in.readString();
        v_url = in.readString();
        file_type = in.readInt();
        url_type = in.readInt();
    }

    public static final Creator<VideoPicPreviewEntity> CREATOR = new Creator<VideoPicPreviewEntity>() {
        @Override
        public VideoPicPreviewEntity createFromParcel(Parcel in) {
            return new VideoPicPreviewEntity(in);
        }

        @Override
        public VideoPicPreviewEntity[] newArray(int size) {
            return new VideoPicPreviewEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pre_url);
        dest.writeString(v_url);
        dest.writeInt(file_type);
        dest.writeInt(url_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }
}
