/*
 * Drives PlayVideoView under Robolectric against a loopback HttpServer that starts once for the
 * whole class. The placed helper builds an activity, adds a new view to it and points the view at
 * a URL on that server. For a remote path, a tap downloads the body to a file and the shadowed
 * VideoView then starts on that file; later taps switch between pause and play. For a local path
 * the view plays the file directly, and a path the server does not have ends in a toast with the
 * play button shown again.
 */
package com.cyrotec.app.mass.common_library.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoViewTest {
    /** A loopback server with one video; any other path answers 404. */
    private static HttpServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port, and placed reads it back through getAddress. No
        // test depends on a fixed port, and a backlog of 0 means the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // The body is 20000 zero bytes. The first test checks that the downloaded file has
            // exactly this length, so a short download fails it.
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response. Without it the client would keep waiting for
            // more of the body.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges that are still
        // open.
        server.stop(0);
    }

    /**
     * Only "clip.mp4" has a context, so any other name gets the server's 404, which
     * failedDownloadToasts relies on. Every test here passes null as the second argument of
     * setPath.
     */
    private static PlayVideoView placed(String name) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoView view = new PlayVideoView(activity);
        activity.setContentView(view);
        view.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, null);
        return view;
    }

    @Test
    public void downloadsThenPlaysAndTapTogglesPlay() throws Exception {
        PlayVideoView view = placed("clip.mp4");
        ShadowVideoView video = shadowOf(view.videoView);
        view.performClick();
        // The start follows a download, so the test waits for it instead of asserting right after
        // the click. The URI the shadow recorded is a local file path, and its length is checked
        // next.
        Await.until(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(20000, new File(video.getVideoURIString()).length());
        assertEquals(View.GONE, view.coverImage.getVisibility());
        // A tap while the video plays pauses it and shows the play button again, and the next tap
        // resumes it. setVideoStop then leaves the video in PAUSE.
        view.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, view.playButton.getVisibility());
        view.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        view.setVideoStop();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // Registering MediaInfo for the data source gives the player a duration of 12345 ms and a
        // preparation delay of 0, so prepare succeeds. The prepared listener that the view set on
        // its VideoView is then fired by hand.
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(12345, 0));
        player.setDataSource("clip");
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        // The 12345 ms duration must read as 12.34 seconds, with two decimals.
        assertEquals("视频时长：12.34秒", ((TextView) view.findViewById(R.id.tv_time)).getText().toString());
        // The width is exactly 300 and the height at most 200, and the view must measure to
        // exactly 300 by 200.
        view.videoView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.videoView.getMeasuredWidth());
        assertEquals(200, view.videoView.getMeasuredHeight());
    }

    @Test
    public void tapAfterPauseContinuesALocalVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoView view = new PlayVideoView(activity);
        // Like the platform's, this video view starts a newly set file at its beginning.
        view.videoView = new VideoView(activity) {
            @Override
            public void setVideoURI(Uri uri) {
                super.setVideoURI(uri);
                seekTo(0);
            }
        };
        // The temp file is empty but has an absolute local path, so the view plays it without any
        // download. This view is never added to an activity.
        view.setPath(File.createTempFile("local", ".mp4").getAbsolutePath(), null);
        view.performClick();
        // The video is moved to 5000 while playing. The pause and resume taps that follow must
        // keep that position, because the overridden setVideoURI would send it back to 0 if
        // resuming set the file again.
        view.videoView.seekTo(5000);
        view.performClick();
        view.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(view.videoView).getCurrentVideoState());
        assertEquals(5000, view.videoView.getCurrentPosition());
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        PlayVideoView view = placed("missing.mp4");
        view.performClick();
        String error = RuntimeEnvironment.getApplication().getString(R.string.supply_detail_video_error);
        Await.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view.playButton.getVisibility());
        assertEquals(View.GONE, view.loading.getVisibility());
    }
}
