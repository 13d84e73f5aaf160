package com.cyrotec.app.mass.api;

/** Stand-in for the host app's SMS sign-in API (outside this plug-in): the signed-in user as the reply names it (Gson). */
public class SmsVerifyApi {
    public static class SmsVerifyResponse {
        private String uid;
        private String session_id;
        private String mobile;
        private String sid;
        private String nickname;
        private long customer_id;
        private int status;
        private String cookie;
        private String channel;
        private String avatar_url;
        private int[] user_tags;
    }
}
