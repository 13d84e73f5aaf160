/*
 * Declares request and response types for two share calls, a user behavior lookup and a
 * business-circle praise, each built on YmtRequest or YmtResponse. Requests carry their parameters
 * as public fields set in constructors. Responses hold what the reply returns, exposed as public
 * fields or getters.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.ShareEntity;

public class UserInfoApi {
    public static class AppShareGetScoreRequest extends YmtRequest {
        public int share_type;
        public int share_target;

        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_type = share_type;
            this.share_target = share_target;
        }
    }

    public static class AppShareGetScoreResponse extends YmtResponse {

    }

    public static class AppShareRequest extends YmtRequest {
        public int share_type;
        public int share_target;
        public String share_param;

        public AppShareRequest(int share_type, int share_target, String share_param) {
            this.share_type = share_type;
            this.share_target = share_target;
            // A null share_param is stored as "", so this field is never null after construction.
            this.share_param = share_param == null ? "" : share_param;
        }
    }

    public static class AppShareResponse extends YmtResponse {
        public ShareEntity share;
    }

    /**
     * Declares no parameters of its own.
     */
    public static class GetUserBehaviorRequest extends YmtRequest {
    }

    /**
     * The user's identity types; a curr_identity_type of 0 or less means none was chosen yet.
     */
    public static class GetUserBehaviorResponse extends YmtResponse {
        /**
         * Both fields are private with getters only and no setters.
         */
        private int identity_type;
        private int curr_identity_type;

        public int getIdentity_type() {
            return identity_type;
        }

        public int getCurr_identity_type() {
            return curr_identity_type;
        }
    }

    /**
     * A praise of the business-circle dynamic dynamic_id, whose author is dynamic_customer_id.
     */
    public static class BusinessCircleAddPraiseRequest extends YmtRequest {
        public long dynamic_customer_id;
        public long dynamic_id;

        public BusinessCircleAddPraiseRequest(long dynamic_customer_id, long dynamic_id) {
            this.dynamic_customer_id = dynamic_customer_id;
            this.dynamic_id = dynamic_id;
        }
    }

    public static class BusinessCircleAddPraiseResponse extends YmtResponse {
    }
}
