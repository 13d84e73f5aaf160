/*
 * Describes the supply and demand picture upload call: the request carries a local file path, an
 * optional type and a bucket, and the response reads back the server status and paths. The
 * request's toJSONObject supplies the parameters, and getPostBlob supplies the file's raw bytes as
 * the post body. picFilePath must therefore name a readable file before the request is sent. Both
 * objects can hold a View, which toJSONObject never writes.
 */
package com.cyrotec.app.plugin.common.api;

import android.view.View;

import com.cyrotec.app.fetchers.api.IAPIObject;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供求发布---图片上传接口
 */
public class PublishPictureUploadApi {
    public static class PublishPictureUploadRequest implements IAPIRequest {
        public String picFilePath;
        public String picFileType;
        public String bucket;

        /**
         * Marked transient, so the View stays out of Java serialization; toJSONObject leaves it
         * out too.
         */
        private transient View view;

        public String getPicFilePath() {
            return picFilePath;
        }

        public void setPicFilePath(String picFilePath) {
            this.picFilePath = picFilePath;
        }

        public void setPicFileType(String picFileType) {
            this.picFileType = picFileType;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject newJSONObject = new JSONObject();
            newJSONObject.put("f", picFilePath);
            newJSONObject.put("bucket", bucket);
            // Only "t" depends on a check: "f" and "bucket" are always put, and org.json's put
            // removes a key whose value is null.
            if (picFileType != null) {
                newJSONObject.put("t", picFileType);
            }
            return newJSONObject;
        }

        @Override
        public byte[] getPostBlob() {
            // Any IOException, including a missing file raised before reading starts, is dropped
            // here, so callers get a null body rather than an exception.
            byte[] postBlob = null;
            try {
                postBlob = getPicPile();
            } catch (IOException e) {
            }

            return postBlob;
        }

        /**
         * Reads the whole file into memory in 1024-byte chunks. A failure inside the loop is
         * printed and gives null, and both streams are closed in the finally block either way.
         */
        private byte[] getPicPile() throws IOException {
            File picFile = new File(picFilePath);

            FileInputStream inputStream = new FileInputStream(picFile);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            byte[] b = new byte[1024];

            int n;
            try {
                while ((n = inputStream.read(b)) != -1) {
                    bytes.write(b, 0, n);
                }

                return bytes.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                inputStream.close();
                bytes.close();
            }

            return null;
        }

    }


    public static class PublishPictureUploadResponse implements IAPIResponse {


        /**
         * status : 0
         * picture : app/supply/20150724/2915d2fef463455e904eaeb3cd563115.jpg
         */

        private int status;
        private String picture;
        private String path;
        private String type;
        private View view;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public boolean isStatusError() {
            // A reply with no "status" key keeps the default 0 and so counts as success.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            // Each field is set only when its key is present, so absent keys keep their earlier
            // values; a null object changes nothing.
            if (object != null) {
                if (object.has("status")) {
                    status = object.optInt("status");
                }
                if (object.has("picture")) {
                    picture = object.optString("picture");
                }
                if (object.has("f")) {
                    path = object.optString("f");
                }
                if (object.has("t")) {
                    type = object.optString("t");
                }
            }

        }

        public String getPath() {
            return path;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getPicture() {
            return picture;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }


}
