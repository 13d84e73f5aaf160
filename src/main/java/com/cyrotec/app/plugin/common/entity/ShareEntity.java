/*
 * Share content returned by AppShareResponse: summary, image URL, target URL and title.
 */
package com.cyrotec.app.plugin.common.entity;

public class ShareEntity {

    /**
     * summary : 100%正品无假货，全新大车盖
     * imgUrl : app/app/supply/mobile_thumb/20141128019fcf1897274c0a89058ff4830584a5.jpg
     * title : 100%正品无假货，全新大车盖
     */

    public String summary;
    public String imgUrl;
    public String targetUrl;
    public String title;

}
