/*
 * A video block with a cover image, a play button, a progress bar and a duration label. setPath
 * stores the video path, switching to a cached copy if one exists, and loads the cover. A click
 * pauses a playing video, starts a local file, or downloads a remote one into the cache and plays
 * it when the download completes. The MediaPlayer callbacks size the video and cover to screen
 * width while keeping the video's aspect ratio, and bring back the cover and play button on
 * completion or error.
 */
package com.cyrotec.app.mass.common_library.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;

public class PlayVideoView extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    VideoView videoView;
    ImageView coverImage;
    ProgressBar loading;
    ImageView playButton;
    private RelativeLayout.LayoutParams coverParams;
    private int videoWidth;
    private int videoHeight;
    private FrameLayout.LayoutParams videoParams;
    private String coverUrl;
    /**
     * Cache files are named after the MD5 of the whole URL followed by its last path segment, so two
     * URLs ending in the same file name get different cache files.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory() + File.separator + "mediacache" + File.separator;
    /**
     * Decides what a click does: true plays videoPath directly, false downloads it first; it turns
     * true once a download finishes.
     */
    boolean localVideo = false;
    private String videoPath = "";
    /**
     * Read when a download completes: true starts playback, false only loads the file into the
     * VideoView.
     */
    boolean autoPlay = false;
    private String fromPage;
    private TextView timeText;

    /**
     * Set while a download runs so repeated clicks do not start a second download of the same
     * file.
     */
    boolean downloading;

    public PlayVideoView(Context context) {
        // Delegating keeps the layout inflation in one constructor.
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        CommonLibraryApp.getInstance().getLayouInflater().inflate(R.layout.view_video, this);

        videoView = (VideoView) findViewById(R.id.video);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        coverImage = (ImageView) findViewById(R.id.iv_bg);
        coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cover starts as a screen-width square until onPrepared knows the video's aspect
        // ratio.
        coverParams.width = DisplayUtil.getScreenWidth();
        coverParams.height = DisplayUtil.getScreenWidth();
        coverImage.setLayoutParams(coverParams);
        playButton = (ImageView) findViewById(R.id.iv_play);

        loading = (ProgressBar) findViewById(R.id.pb_loading);
        loading.setVisibility(View.GONE);
        playButton.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_time);

        setOnClickListener(this);
    }

    public void setPath(String path, String cover) {
        coverUrl = cover;
        // An empty path hides the whole block and leaves videoPath as it was.
        if (path == null || TextUtils.isEmpty(path)) {
            setVisibility(GONE);
            return;
        }
        final File cacheFile = getCacheFile(path);
        // The lookup uses the original URL, so a video downloaded earlier is played from the cache
        // file instead of downloaded again.
        if (cacheFile.exists()) {
            path = cacheFile.getAbsolutePath();
        }
        setVisibility(VISIBLE);
        // Any path beginning with "http", including https, is treated as remote; anything else,
        // such as the cache path, is treated as local.
        if (path.startsWith("http")) {
            localVideo = false;
        } else {
            localVideo = true;
        }

        videoPath = path;
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(cover, coverImage, options);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        // The duration is in milliseconds; for example, 12345 gives "12.34".
        String formatTime = "视频时长：" + duration / 1000 + "." + String.format("%02d", duration % 1000 / 10) + "秒";
        timeText.setText(formatTime);
        loading.setVisibility(View.GONE);
        // The video size sets the view's height ratio below.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        // A zero or negative width would divide by zero below, so the fallback 320x320 makes both
        // the video and the cover square.
        if (videoWidth <= 0) {
            videoWidth = 320;
            videoHeight = 320;
        }

        // Height is screen width scaled by height over width, multiplied before dividing; for
        // example, a 640x360 video on a 1080px screen gives 1080*360/640 = 607.
        videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() * videoHeight / videoWidth);
        videoView.setLayoutParams(videoParams);
        coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverParams.width = DisplayUtil.getScreenWidth();
        coverParams.height = DisplayUtil.getScreenWidth() * videoHeight / videoWidth;
        coverImage.setLayoutParams(coverParams);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog and does not
        // call onCompletion; the error is shown here and the view is reset as on completion.
        ToastUtil.showError(CommonLibraryApp.getInstance().getString(R.string.supply_detail_video_error));
        onCompletion(mp);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Pausing leaves the cover hidden, so the next click resumes instead of reopening the
        // file.
        if (videoView.isPlaying()) {
            videoView.pause();
            loading.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
            if (localVideo) {
                videoView.start();
                // The file is opened only while the cover shows, so a paused video continues where
                // it stopped.
                if (coverImage.getVisibility() == View.VISIBLE) {
                    videoView.setVideoURI(Uri.parse(videoPath));
                }
                coverImage.setVisibility(View.GONE);
            } else {
                loading.setVisibility(View.VISIBLE);
                /*如果不是autoplay 则自动播放*/
                autoPlay = true;
                startDownload(videoPath);
            }
        }
        if (!TextUtils.isEmpty(fromPage)) {
            StatServiceUtil.trackEventWithSource("browse_photo_album", "click", "type_play", fromPage,null);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // The data-usage notice depends only on fromPage and the network type, whatever autoPlay
        // is.
        if("business_circle".equals(fromPage)&&NetUtil.getNetworkType(getContext())!= 4){
            ToastUtil.show("请注意手机流量，视频已压缩可节省流量");
        }
        this.autoPlay = autoPlay;
        if(autoPlay){//自动点击播放
            // The auto start goes through onClick, which toggles, so calling this with true while
            // the video plays pauses it.
            onClick(videoView);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restoring the cover makes the next local click reopen the file from the start.
        playButton.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
    }


    private void startDownload(String path) {
        // The flag is checked and set on the calling thread and cleared in the download callbacks.
        if (!downloading) {
            downloading = true;
        } else {
            return;
        }
        final File file = getCacheFile(path);
        YmtDownLoad.getInstance().create(path, 2)
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, final int totalBytes) {
                        // soFarBytes is widened to long before multiplying so large files do not
                        // overflow; for example, 5,000,000 of 20,000,000 bytes gives 25, and an
                        // unknown total of 0 gives 0.
                        final int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        // Posting through a view applies the progress on that view's thread.
                        playButton.post(new Runnable() {
                            @Override
                            public void run() {
                                loading.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int responseCode) {
                        // Clearing the flag lets a later click start the download again.
                        downloading = false;
                        playButton.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showError(CommonLibraryApp.getInstance().getString(R.string.supply_detail_video_error));
                                loading.setVisibility(View.GONE);
                                playButton.setVisibility(View.VISIBLE);
                            }
                        });
                    }


                    @Override
                    public void completed(DownloadTask task, int taskId, int url_type) {
                        // Playback setup happens only when the file exists; otherwise the loading
                        // indicator stays as it was.
                        downloading = false;
                        if (file.exists() && file.isFile()) {
                            // Later clicks now play the cached file directly instead of
                            // downloading.
                            localVideo = true;
                            if (autoPlay) {
                                playButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                                        loading.setVisibility(View.GONE);
                                        playButton.setVisibility(View.GONE);
                                        videoView.start();
                                        coverImage.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                // Without autoPlay only the source is set and the cover stays
                                // visible.
                                coverImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                                    }
                                });
                            }
                        }
                    }
                })
                .startTask();
    }

    public void setFromPage(String fromPage) {
        this.fromPage=fromPage;
    }

    @NonNull
    private File getCacheFile(String path) {
        File file = new File(storageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the path's MD5, then the text after the last separator (the whole path when
        // it has none).
        file = new File(file, ZpathMD5Util.getMD5(path.getBytes()) + "_" + path.substring(path.lastIndexOf(File.separator) + 1));
        return file;
    }

    /**
     * Pauses rather than stops, so a later click resumes at the same position; nothing happens if
     * the video is not playing.
     */
    public void setVideoStop() {
        if(videoView!=null&&videoView.isPlaying()){
            videoView.pause();
        }
    }
}
