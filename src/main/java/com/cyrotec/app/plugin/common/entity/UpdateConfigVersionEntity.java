/*
 * Holds version values for the webview resource cache, webview DNS config and hq categories.
 */
package com.cyrotec.app.plugin.common.entity;

public class UpdateConfigVersionEntity {

    public String webview_resource_cache_version;
    public long webview_dns_config_version;
    public long hq_category_version;
}
