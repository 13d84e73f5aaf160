/*
 * Describes one item of a home list by the resource ids of its views, plus optional text, remark,
 * notification and business fields. Each constructor fills a different subset. Unset ints stay 0
 * and unset references stay null, except notification, which starts as "".
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.Spanned;

import com.cyrotec.app.applicaiton.BaseYMTApp;

public class MyHomeItemEntity {
    public int viewId;
    public int imageViewId;
    public int textViewId;
    public int coverImageViewId;

    /* 后台接口请求，动态刷新数据 */
    public String textViewContent;
    public boolean hasMargin4CoverImage; // 可用于比如求购订单等需要大图标的 模板

    public MyHomeItemEntity(int viewId, int imageViewId, int textViewId,
                            int coverImageViewId, boolean hasMargin4CoverImage) {
        super();
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
        this.coverImageViewId = coverImageViewId;
        this.hasMargin4CoverImage = hasMargin4CoverImage;
    }

    private String itemRemark;

    public MyHomeItemEntity(int viewId, int imageViewId, int textViewId) {
        super();
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
    }

    /**
     * itemView is stored in textViewId, which toString later reads as a string resource id.
     */
    public MyHomeItemEntity(int viewId, int itemView, String itemRemark) {
        this.viewId = viewId;
        this.textViewId = itemView;
        this.itemRemark = itemRemark;
    }

    public MyHomeItemEntity(int viewId, int imageViewId,
                            String businessUserTitle, Spanned businessUseNum) {
        super();
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.businessUserTitle = businessUserTitle;
        this.businessUseNum = businessUseNum;
    }

    public String businessUserTitle;
    public Spanned businessUseNum;

    public MyHomeItemEntity(int imageViewId, String textViewContent) {
        this.imageViewId = imageViewId;
        this.textViewContent = textViewContent;
    }

    /**
     * Looks textViewId up in the app's string resources, so it needs an item built with a valid
     * string resource id in that field.
     */
    public String toString() {
        return BaseYMTApp.getApp().getResources().getString(textViewId);
    }

    /**
     * Starts as "", so getNotification returns non-null until null is set explicitly.
     */
    private String notification = "";

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getItemRemark() {
        return this.itemRemark;
    }

    public void setItemRemark(String itemRemark) {
        this.itemRemark = itemRemark;
    }

}
