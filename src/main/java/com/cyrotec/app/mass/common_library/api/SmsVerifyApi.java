/*
 * Defines the requests and responses for phone login: asking the server to send an SMS code,
 * checking that code, checking the logged-in phone, and logging out. Each POST request turns
 * itself into JSON by running Gson over its own fields, so the field names are the keys sent, and
 * it supplies no byte blob. Each response parses by having Gson build a throwaway instance from
 * the whole JSON text. It then copies selected fields from that instance onto itself. The seqNo
 * that GetSmsCaptchaResponse exposes has a field of the same name in SmsVerifyRequest.
 */
package com.cyrotec.app.mass.common_library.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.fetchers.api.Get;
import com.cyrotec.app.fetchers.api.IAPIObject;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.api._DefaultGetRequest;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.manager.CodeManageWraper;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证的接口定义
 */
public class SmsVerifyApi {
    /**
     * 获取短信验证码
     */
	@Post(a = "uc/login/phoneverify/appsendsms.json", d = false)
	public static class GetSmsCaptchaRequest extends YmtRequest<GetSmsCaptchaResponse> {

        private String mobile;    //手机号码

        public GetSmsCaptchaRequest(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes every non-null, non-transient field of this object under its Java name,
            // including fields inherited from the superclass, so renaming mobile changes the key
            // the server receives. The JSON string is then parsed again into a JSONObject.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class GetSmsCaptchaResponse implements IAPIResponse {

		/**
		 * These defaults hold when the server omits a key, because Gson builds the temporary
		 * instance through the implicit no-arg constructor. So seqNo stays "" and status stays 0.
		 */
		private String seqNo = "";			//短信序列码
		private int status = 0;				//返回状态
        private int is_new = 0;             //是否为新用户
        private String sms_method;

		public int getStatus() {
			return status;
		}

        public boolean isVoice() {
            // Only the exact string "voice" counts; a missing sms_method stays null and gives
            // false.
            return "voice".equals(sms_method);
        }

        public boolean isNewUser(){
            // Only 1 means a new user; 0, which is the default when is_new is missing, and any
            // other value give false.
            return 1 == is_new;
        }

		@Override 
		public IAPIObject commonResponseData() {
			return null;
		}

		@Override
		public void populateUsingJSONObject(JSONObject m) throws JSONException {
			Gson gs = new Gson();
			// Parsing goes through a second instance, so only the fields copied below change on
			// this one. A malformed value makes Gson throw its own runtime exception, not a
			// JSONException.
			GetSmsCaptchaResponse resp = gs.fromJson(m.toString(), GetSmsCaptchaResponse.class);
			status = resp.status;
			seqNo = resp.seqNo;
			is_new = resp.is_new;
			sms_method = resp.sms_method;
		}
		@Override
		public boolean isStatusError() {
			// Any nonzero status counts as an error; 0 is success.
			return status != 0;
		}

		public String getSeqNo() {
			return seqNo;
		}
	}

    /**
     * 短信验证
     */
    @Post(a = "uc/login/phoneverify/appverifysms.json", d = false)
    public static class SmsVerifyRequest extends YmtRequest<SmsVerifyResponse> {

        private String vcode;
        private String seqNo;
        private String code;
        private String mobile;
        /**
         * All four values are sent under keys named after these fields, because toJSONObject
         * serializes this object with Gson.
         */
        public SmsVerifyRequest(String vcode, String seqNo, String code, String mobile) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class SmsVerifyResponse implements IAPIResponse {

        private String uid = "";            //用户id
        private String session_id = "";     //session
        private String mobile = "";         //手机号
        private String sid = "";
        private String nickname = "";       //用户昵称
        private long customer_id;        //客户id
        private int status;
        public String cookie = "";
        private String channel = "";
        private String avatar_url;
        private int[] user_tags;

        public String getNickname() {
            return nickname;
        }

        public long getCustomerId() {
            return customer_id;
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getSid() {
            return sid;
        }

        public String getSessionId() {
            return session_id;
        }

        public String getChannel() {
            return channel;
        }

        public int getUserTag() {
            // Returns only the first tag, or 0 when the array is missing or empty; for [3, 5] the
            // result is 3.
            return user_tags != null && user_tags.length > 0 ? user_tags[0] : 0;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject m) throws JSONException {
            Gson gs = new Gson();
            SmsVerifyResponse resp = gs.fromJson(m.toString(), SmsVerifyResponse.class);
            status = resp.status;
            uid = resp.uid;
            session_id = resp.session_id;
            mobile = resp.mobile;
            sid = resp.sid;
            nickname = resp.nickname;
            customer_id = resp.customer_id;
            channel = resp.channel;
            user_tags = resp.user_tags;
            avatar_url = resp.avatar_url;
            cookie = resp.cookie;
            // When Gson leaves cookie null or empty, the value is read again straight from the
            // JSON object. If there is no cookie key at all, optString yields "".
            if(TextUtils.isEmpty(cookie)){
                cookie = m.optString("cookie") ;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }


    public static class phoneLogoutResponse extends _DefaultResponse {
    }

    /**
     * Declares no fields of its own, so the GET sends only what its base class supplies.
     */
    @Get(a = "uc/auth/logout/applogout.json")
    public static class phoneLogoutRequest extends _DefaultGetRequest<phoneLogoutResponse> {

    }

    @Post(a = "uc/ucenter/index/appupdate.json", d = false)
    public static class PhoneLoginCheckRequest extends YmtRequest<PhoneLoginCheckResponse> {

        /**
         * Both field initializers run at construction. So the phone and code are read from the
         * app's user account and from CodeManageWraper when the request is created, not when it is
         * sent.
         */
        private String phone = CommonLibraryApp.getInstance().getUserAccount().getPhone();
        private String code = CodeManageWraper.getCode();

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class PhoneLoginCheckResponse implements IAPIResponse {

        private int status;
        private int[] user_tags;
        private FindItemNews dynamic;
        private FindItemNews dynamic_hot;

        public int getStatus() {
            return status;
        }

        public int getUserTag() {
            return user_tags != null && user_tags.length > 0 ? user_tags[0] : 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject m) throws JSONException {
            Gson gs = new Gson();
            PhoneLoginCheckResponse resp = gs.fromJson(m.toString(), PhoneLoginCheckResponse.class);
            status = resp.status;
            user_tags = resp.user_tags;
            dynamic = resp.dynamic;
        }

        @Override
        public boolean isStatusError() {
            // Unlike the other responses here, a status of 0 is the error case; isInVaild checks
            // for 1.
            return status == 0;
        }
        public boolean isInVaild(){
            return  status == 1;
        }

        public FindItemNews getDynamic() {
            return dynamic;
        }

        public void setDynamic(FindItemNews dynamic) {
            this.dynamic = dynamic;
        }
    }
    /**
     * Plain holder that Gson fills from the dynamic objects; being Serializable, it can be put in
     * a Bundle or Intent.
     */
    public static class FindItemNews implements Serializable {
        public int has_new;
        public String user_head;
    }
}
