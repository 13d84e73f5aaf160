/*
 * Fetches the URL to the set path on its own thread and posts each outcome to the listener through
 * a main-looper Handler, codes 0 to 3 mapping to started, progress, completed and error. The
 * setters write plain fields that the thread reads, so they must all run before startTask. Without
 * a listener nothing is reported.
 */
package com.cyrotec.app.lib.download;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.mass.util.ZpathMD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the host app's download task (outside this plug-in). startTask fetches the URL (a
 * file: URL, or http on this machine's loopback) to the path on a background thread; the listener
 * hears started, progress (at most once per interval, only when the size is known), then completed
 * or error, all on the main looper. With a file MD5 set, a file that does not match is an error.
 */
public class DownloadTask {
    private final String url;
    private String path;
    private String fileMd5;
    private int progressInterval;
    private FileDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadTask(String url, int type) {
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setCallbackProgressMinInterval(int millis) {
        this.progressInterval = millis;
        return this;
    }

    public DownloadTask setmFileMd5(String md5) {
        this.fileMd5 = md5;
        return this;
    }

    public DownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void startTask() {
        post(0, null, 0, 0);
        new Thread("download " + url) {
            @Override
            public void run() {
                int soFar = 0;
                int total = -1;
                try {
                    URL u = new URL(url);
                    if (!"file".equals(u.getProtocol())
                            && !InetAddress.getByName(u.getHost()).isLoopbackAddress()) {
                        throw new IOException("not a local URL: " + url);
                    }
                    URLConnection conn = u.openConnection();
                    if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
                        throw new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode());
                    }
                    total = conn.getContentLength();
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long last = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            soFar += n;
                            long now = System.currentTimeMillis();
                            if (total > 0 && now - last >= progressInterval) {
                                last = now;
                                post(1, null, soFar, total);
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    if (fileMd5 != null && !fileMd5.equalsIgnoreCase(ZpathMD5Util.getFileMD5(file))) {
                        file.delete();
                        throw new IOException("MD5 mismatch: " + url);
                    }
                    post(2, null, soFar, soFar);
                } catch (Exception e) {
                    post(3, e, soFar, total);
                }
            }
        }.start();
    }

    private void post(final int what, final Throwable e, final int soFar, final int total) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0: listener.started(DownloadTask.this); break;
                    case 1: listener.progress(DownloadTask.this, soFar, total); break;
                    case 2: listener.completed(DownloadTask.this, soFar, total); break;
                    default: listener.error(DownloadTask.this, e, soFar);
                }
            }
        });
    }
}
