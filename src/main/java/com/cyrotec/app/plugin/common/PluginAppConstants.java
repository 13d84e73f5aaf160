/*
 * Shared integer trade-status codes and string tags naming the screen that started a call,
 * extending the base app constants so plug-in code reaches both through one class.
 */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.BaseAppConstants;

public class PluginAppConstants extends BaseAppConstants {
    /**
     * Main status codes climb in hundreds, from the start of offering at 100 through bidding at
     * 200 and 300 and locked purchase at 400 to success at 500, with small codes for review
     * states.
     */
    public static final int TRANS_STATUS_BUYER_HAS_LOCKED = 400;//买家购买成功
    public static final int TRANS_STATUS_SUCCESS = 500;//交易成功

    public static final int TRANS_STATUS_WAITING_CHECK = 2;
    public static final int TRANS_STATUS_REFUSED = 3;
    public static final int TRANS_STATUS_START_OFFER_PRICE = 100;//刚刚开始报价
    public static final int TRANS_STATUS_SELLER_BIDING_A = 200;//报价中
    public static final int TRANS_STATUS_SAVED = 3;
    public static final int TRANS_STATUS_SELLER_BIDING_B = 300;//报价成功

    //调用吗来源
    public static final String CALL_SOURCE_REFUND_DETAIL = "refund_detail";
    /**
     * Each tag is a distinct lowercase string; keep new values unique so a receiver can tell the
     * sources apart.
     */
    public static final String CALL_SOURCE_ORDER_DETAIL = "order_detail";
    public static final String CALL_SOURCE_ORDER_MILESTONE = "order_milestone";
    public static final String CALL_SOURCE_BUSINESS_NETWORK = "user_circle_list";
    public static final String CALL_SOURCE_USER_SHOP = "user_shop";
    public static final String CALL_SOURCE_NAME_CARD = "name_card";
    public static final String CALL_SOURCE_BUYER_REFUND_NOTICE = "buyer_refund_notice";
    public static final String CALL_SOURCE_MY_RECENT_CALL = "my_recent_call";
    public static final String CALL_SOURCE_MY_FOCUSED_CLIENT = "my_focused_client";
}
