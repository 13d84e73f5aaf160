package com.cyrotec.app.lib.download;

/**
 * Stand-in for the host app's downloader (outside this plug-in): create(url, type) gives a task
 * to set up and start.
 */
public class YmtDownLoad {
    private static final YmtDownLoad INSTANCE = new YmtDownLoad();

    public static YmtDownLoad getInstance() {
        return INSTANCE;
    }

    public DownloadTask create(String url, int type) {
        return new DownloadTask(url, type);
    }
}
