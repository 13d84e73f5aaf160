package com.cyrotec.app.util;

/**
 * Stand-in for the host app's picture URL helper (outside this plug-in): asks the picture server
 * for a copy scaled to the given size by adding w and h to a remote (http/https) URL; any other
 * URL, or a size not above 0, is returned as it is.
 */
public class PicUtil {
    public static String PicUrlParse(String url, int width, int height) {
        if (url == null || !url.startsWith("http") || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height;
    }
}
