/*
 * Describes a trading identity type with its display names, description, colors, icons and link.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

public class TradingUserTypeEntity {

    public int type_id;
    public boolean isAuth = true; // 是否认证状态
    public String unauth_bg;
    public String unauth_big_icon;
    public String title; // 图标右上角浮动标题，比如 我的买家
    private String name_full = ""; // 交易身份
    public String name_short = ""; // 我的界面 交易身份图标名称


    public String desc = ""; // 角色描述
    public String color = "#ffffff"; //文字颜色
    public String bg = "#00ac8b"; //背景色框
    public String target_url; // 跳转链接
    public String icon = ""; // 图标
    public String big_icon; // 大图标
    public String icon_full = ""; // 大图标logo

    /**
     * Example: a name_full of "" or null with a name_short of "A" returns "A".
     */
    public String getNameFull() {
        return TextUtils.isEmpty(name_full) ? name_short : name_full; // full没有就用short代替
    }
}
