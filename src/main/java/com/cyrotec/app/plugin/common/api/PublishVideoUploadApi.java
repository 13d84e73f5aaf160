/*
 * Holds the request and response types for uploading and deleting a video, in two parallel sets
 * whose code matches apart from class names. Each upload request turns its id list into one
 * underscore-joined string when it is built. It then builds its JSON parameters by running Gson
 * over its own fields and supplies the video file's bytes through getPostBlob. The delete requests
 * send Gson-built parameters with no body. VideoDelResponse reduces the reply to a status, where
 * any nonzero value is an error.
 */
package com.cyrotec.app.plugin.common.api;

import com.google.gson.Gson;
import com.cyrotec.app.fetchers.api.IAPIObject;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishVideoUploadApi {
    //视频接口
    public static class PublishVideoUploadRequestV5 implements IAPIRequest {
        public String videoFilePath;
        public int data_type; // 1：供应 2：求购
        public String ids;

        /**
         * ids is converted once here, so later changes to the list do not change the value sent.
         */
        public PublishVideoUploadRequestV5(String videoFilePath, List<Long> ids, int data_type) {
            this.videoFilePath = videoFilePath;
            this.data_type = data_type;
            this.ids = format(ids);
        }

        /**
         * Joins the ids with "_" and no trailing separator: [12, 34, 56] gives "12_34_56", a
         * single id gives just that id, and a null or empty list gives "".
         */
        private String format(List<Long> ids) {
            String idStr = "";
            if (ids != null && ids.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        sb.append(String.valueOf(ids.get(i)));
                    } else {
                        sb.append(String.valueOf(ids.get(i)) + "_");
                    }
                }
                idStr = sb.toString();
            }
            return idStr;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes every non-transient field, so videoFilePath, data_type and ids all
            // become parameters, and any field added to this class becomes one too.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }


        @Override
        public byte[] getPostBlob() {
            // A missing or unreadable file ends as a null body, because the IOException is dropped
            // here.
            byte[] postBlob = null;
            try {
                postBlob = getVideoPile();
            } catch (IOException e) {
            }
            return postBlob;
        }

        /**
         * Buffers the whole video in memory in 1024-byte chunks, so memory use grows with file
         * size. An error inside the loop is printed and gives null, and both streams are closed in
         * finally.
         */
        public byte[] getVideoPile() throws IOException {
            File videoFile = new File(videoFilePath);

            FileInputStream inputStream = new FileInputStream(videoFile);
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

    /**
     * Declares the upload result fields; this class adds no parsing of its own.
     */
    public static class PublishVideoUploadResponseV5 extends YmtResponse {
        public String url;
        public String pre_url;
        public String saved_url;
    }

    /**
     * Gson skips null values by default, so any field never set through a setter is left out of
     * the parameters.
     */
    public static class PublishVideoDelRequest implements IAPIRequest {
        private String supply_id;
        private String v_url;
        private String data_type; // 1：供应 2：求购

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }
    }

    public static class VideoDelResponse implements IAPIResponse {

        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            if (object != null) {
                Gson gson = new Gson();
                VideoDelResponse response = gson.fromJson(object.toString(), VideoDelResponse.class);
                status = response.getStatus();
            }
        }

        public int getStatus() {
            return status;
        }
    }

     /**
      * Same fields and JSON as PublishVideoDelRequest, and likewise sends no post body.
      */
     public static class UserVideoDelRequest implements IAPIRequest {
        private String supply_id;
        private String v_url;
        private String data_type; // 1：供应 2：求购

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }
    }

    /**
     * Mirrors PublishVideoUploadRequestV5 field for field, so its parameters and body are built
     * the same way.
     */
    public static class UserVideoUploadRequestV5 implements IAPIRequest {
        public String videoFilePath;
        public int data_type; // 1：供应 2：求购
        public String ids;

        public UserVideoUploadRequestV5(String videoFilePath, List<Long> ids, int data_type) {
            this.videoFilePath = videoFilePath;
            this.data_type = data_type;
            this.ids = format(ids);
        }

        /**
         * Same joining rule as the other upload request: [5, 8] gives "5_8", and null or empty
         * gives "".
         */
        private String format(List<Long> ids) {
            String idStr = "";
            if (ids != null && ids.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        sb.append(String.valueOf(ids.get(i)));
                    } else {
                        sb.append(String.valueOf(ids.get(i)) + "_");
                    }
                }
                idStr = sb.toString();
            }
            return idStr;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }


        @Override
        public byte[] getPostBlob() {
            byte[] postBlob = null;
            try {
                postBlob = getVideoPile();
            } catch (IOException e) {
            }
            return postBlob;
        }

        /**
         * As in the other getVideoPile, the streams are closed in finally even when reading fails,
         * and an opening failure propagates to getPostBlob.
         */
        public byte[] getVideoPile() throws IOException {
            File videoFile = new File(videoFilePath);

            FileInputStream inputStream = new FileInputStream(videoFile);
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
}
