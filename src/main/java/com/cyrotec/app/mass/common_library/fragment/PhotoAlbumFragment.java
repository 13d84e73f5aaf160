/*
 * Shows one preview entity either as a playable video or as a zoomable image, and starts or
 * releases playback as the page's visibility hint changes. getInstance stores the entity and
 * options in the arguments, onCreate reads them into fields, and onCreateView inflates the layout
 * once; there initViews picks the video or image path from the entity's video URL. Each lifecycle
 * step builds an AspectJ join point and hands a closure to EventHandler.aroundPageShowing, and the
 * static *Body methods are reached only through those closures. onCreate must run before
 * onCreateView, because initViews reads the entity that onCreate loads.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.lib.view.JCVideoPlayer;
import com.cyrotec.app.lib.view.JCVideoPlayerStandard;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.ZoomImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片或者视频
 */
@PageName(value = "相册")
@PageID(value = "sub_common_album")
public class PhotoAlbumFragment extends YmtPluginFragment {

    /**
     * Argument keys shared by the getInstance factories, which write them, and onCreateBody, which
     * reads them back.
     */
    private static final String VIDEO_KEY = "video";
    private static final String FROM_PAGE_KEY = "from_page";
    private static final String AUTO_PLAY_KEY = "isAutoPlay";
    /**
     * Join point descriptions built once in the static block and reused by every call of the
     * matching method; each signature string must match the method it names.
     */
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart makeDataPart = null;
    private static JoinPoint.StaticPart setUserVisibleHintPart = null;
    /**
     * Kept after the first inflation, so later onCreateView calls reuse the same view tree and
     * player instead of inflating again.
     */
    private View rootView;
    private ZoomImageView zoomImageView;
    private JCVideoPlayerStandard videoPlayer;

    private VideoPicPreviewEntity videoEntity;
    /**
     * Package-visible so hideProgress can reach it from the image-load callback.
     */
    ProgressBar progressBar;

    private String fromPage;
    /**
     * True unless the caller passed false: the one-argument getInstance omits the key, so
     * onCreateBody reads the default of true.
     */
    private boolean autoPlay;
    private String sourceType;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PhotoAlbumFragment.java", PhotoAlbumFragment.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment",
                "android.os.Bundle", "bundle", "", "void"), 47);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "layoutInflater:viewGroup:bundle", "", "android.view.View"), 57);
        makeDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "makeData", "com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment",
                "", "", "", "void"), 69);
        setUserVisibleHintPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint",
                "com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment", "boolean", "b", "", "void"), 122);
    }

    static final void onCreateBody(PhotoAlbumFragment fragment, Bundle savedInstanceState, JoinPoint point) {
        // The superclass onCreate runs first, through the private bridge, because the static body
        // cannot call super directly.
        fragment.super$onCreate(savedInstanceState);
        // Expects the arguments bundle attached by getInstance; the entity read here is used later
        // by initViews and playVideoIfVisible.
        fragment.videoEntity = fragment.getArguments().getParcelable(VIDEO_KEY);
        fragment.fromPage = fragment.getArguments().getString(FROM_PAGE_KEY);
        fragment.autoPlay = fragment.getArguments().getBoolean(AUTO_PLAY_KEY, true);
    }

    /**
     * The body is wrapped in a closure and handed to EventHandler.aroundPageShowing, so the handler
     * controls when onCreateBody runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        EventHandler.getInstance().aroundPageShowing(new PhotoAlbumFragment$AjcClosure1(new Object[]{this, savedInstanceState, point})
                .linkClosureAndJoinPoint(69648));
    }

    static final View onCreateViewBody(PhotoAlbumFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // On the first call the layout is inflated without attaching, leaving attachment to the
        // fragment manager, and then the views are bound.
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_imgage_and_video, container, false);
            fragment.initViews(fragment.rootView);
        } else {
            // A reused view may still sit in its previous container, and Android allows one parent
            // per view, so it is detached before being returned for the new container.
            if (fragment.rootView.getParent() != null) {
                ((ViewGroup) fragment.rootView.getParent()).removeView(fragment.rootView);
            }
        }

        // Runs on every onCreateView, including reuse, unlike initViews, which runs only right
        // after inflation.
        fragment.makeData();

        return fragment.rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three arguments are packed into an array for the join point, and the handler's
        // result is cast back to the View returned by onCreateViewBody.
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) EventHandler.getInstance().aroundPageShowing(new PhotoAlbumFragment$AjcClosure3(
                new Object[]{this, inflater, container, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
    }

    static final void makeDataBody(PhotoAlbumFragment fragment, JoinPoint point) {

    }

    /**
     * Wrapped like the lifecycle methods, so its body also runs only through aroundPageShowing.
     */
    private void makeData() {
        JoinPoint point = Factory.makeJP(makeDataPart, this, this);
        EventHandler.getInstance().aroundPageShowing(new PhotoAlbumFragment$AjcClosure5(new Object[]{this, point})
                .linkClosureAndJoinPoint(69648));
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pv_progress);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.ziv_image);
        videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);

        // The cast needs the player's parent in the layout to be a FrameLayout; the player then
        // fills the width and the full screen height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtil.getScreenHeight();
        videoPlayer.setLayoutParams(layoutParams);
        // A non-empty video URL picks the video path: the player is set up with it, the preview
        // URL becomes the thumbnail, and the progress bar hides at once. An entity with an empty
        // v_url and a set pre_url takes the else branch instead.
        if (!TextUtils.isEmpty(videoEntity.getV_url())) {
            videoPlayer.setUp(videoEntity.getV_url(), 0, "");
            ImageLoader.getInstance().displayImage(videoEntity.getPre_url(), videoPlayer.thumbImageView);
            videoPlayer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // The original image for the preview URL loads into the zoom view, and the progress
            // bar stays visible until the completion callback calls hideProgress.
            ImageLoadManager.loadOrignImage(this, videoEntity.getPre_url(), zoomImageView).onCompleted(PhotoAlbumFragment$$Lambda$1.create(this));
        }
        // Set on both paths, so tapping the image view always reaches the photo-info toggle.
        zoomImageView.setOnClickListener(new PhotoAlbumFragment$1(this));
    }

    /**
     * 图片加载完成后隐藏进度条
     */
    static void hideProgress(PhotoAlbumFragment fragment, Bitmap bitmap) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * Stores only the entity, so fromPage reads back as null and autoPlay as true.
     */
    public static PhotoAlbumFragment getInstance(VideoPicPreviewEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_KEY, entity);
        PhotoAlbumFragment albumFragment = new PhotoAlbumFragment();
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    /**
     * Stores all three options; passing false for autoPlay keeps playVideoIfVisible from starting
     * the video.
     */
    public static PhotoAlbumFragment getInstance(VideoPicPreviewEntity entity, String fromPage, boolean autoPlay) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_KEY, entity);
        bundle.putString(FROM_PAGE_KEY, fromPage);
        bundle.putBoolean(AUTO_PLAY_KEY, autoPlay);
        PhotoAlbumFragment albumFragment = new PhotoAlbumFragment();
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    static final void setUserVisibleHintBody(PhotoAlbumFragment fragment, boolean isVisibleToUser, JoinPoint point) {
        // The superclass runs first, so getUserVisibleHint, which playVideoIfVisible reads,
        // already reflects the new value.
        fragment.super$setUserVisibleHint(isVisibleToUser);
        //控制页面播放暂停
        if (isVisibleToUser) {
            fragment.playVideoIfVisible();
        } else {
            // Hiding before the views exist does nothing; otherwise playback is stopped through
            // JCVideoPlayer.releaseAllVideos.
            if (fragment.videoPlayer != null) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is boxed for both the join point and the closure state, and
        // PhotoAlbumFragment$AjcClosure7 unboxes it.
        JoinPoint point = Factory.makeJP(setUserVisibleHintPart, this, this, Conversions.booleanObject(isVisibleToUser));
        EventHandler.getInstance().aroundPageShowing(new PhotoAlbumFragment$AjcClosure7(
                new Object[]{this, Conversions.booleanObject(isVisibleToUser), point}).linkClosureAndJoinPoint(69648));
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 播放视频
     */
    final void playVideoIfVisible() {
        // Starts only if the page is visible, the entity exists, its video URL is non-empty and
        // autoPlay is set; an image-only entity never starts the player.
        if (videoPlayer != null) {
            if (getUserVisibleHint() && videoEntity != null
                    && !TextUtils.isEmpty(videoEntity.getV_url()) && autoPlay) {
                videoPlayer.startVideo();
            }
        } else {
            // The views do not exist yet, as when the hint arrives before onCreateView. A retry is
            // posted for 100 ms later, and it calls back here while the page is still visible, so
            // the check repeats until the player exists or the page is hidden.
            CommonLibraryApp.getHanler().postDelayed(new PhotoAlbumFragment$2(this), 100L);
        }
    }

    /**
     * These bridges let the static body methods reach the superclass versions of onCreate and
     * setUserVisibleHint.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
