package com.cyrotec.app.lib.download.listener;

import com.cyrotec.app.lib.download.DownloadTask;

/**
 * Stand-in for the host app's download listener (outside this plug-in). Every call comes on the
 * main looper.
 */
public abstract class FileDownloadListener {

    public void started(DownloadTask task) {
    }

    public abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void paused(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void completed(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void error(DownloadTask task, Throwable e, int soFarBytes);
}
