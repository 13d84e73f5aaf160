package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.concurrent.CancellationException;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Loads pictures through Universal Image Loader, which it sets up itself on first use (memory and
 * disk cache).
 */
public class ImageLoadManager {

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * A resource id of 0 or less shows nothing for that state.
     */
    private static DisplayImageOptions options(int loadingRes, int failRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        if (loadingRes > 0) {
            builder.showImageOnLoading(loadingRes);
        }
        if (failRes > 0) {
            builder.showImageForEmptyUri(failRes).showImageOnFail(failRes);
        }
        return builder.build();
    }

    public static LoadHandle loadOrignImage(Fragment fragment, String url, ImageView view) {
        return loadOrignImage(fragment.getActivity() != null ? fragment.getActivity() : view.getContext(), url, view);
    }

    public static LoadHandle loadOrignImage(Context context, String url, ImageView view) {
        return loadOrignImage(context, url, view, 0, 0);
    }

    /**
     * Shows the picture at url in view; the handle tells when the load starts, fails or ends.
     */
    public static LoadHandle loadOrignImage(Context context, String url, ImageView view, int loadingRes, int failRes) {
        LoadHandle handle = new LoadHandle();
        loader(context).displayImage(url, view, options(loadingRes, failRes), handle);
        return handle;
    }

    /**
     * Shows a local picture decoded for the view's size, or for factor times the screen's size
     * while the view has none yet.
     */
    public static void loadImage(Context context, File file, ImageView view, float factor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : (int) (metrics.widthPixels * factor);
        int height = view.getHeight() > 0 ? view.getHeight() : (int) (metrics.heightPixels * factor);
        loader(context).displayImage("file://" + file.getAbsolutePath(), new ImageViewAware(view), options(0, 0),
                new ImageSize(Math.max(width, 1), Math.max(height, 1)), null, null);
    }

    /**
     * The file holding the picture at url: a local file as it is, else the disk cache's copy,
     * loaded first when missing. Null when it cannot be loaded. Blocks: call it off the main thread.
     */
    public static File getCache(Context context, String url) {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        ImageLoader loader = loader(context);
        File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        if (file == null) {
            loader.loadImageSync(url, options(0, 0));
            file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        }
        return file;
    }

    /**
     * Listeners set after an event has happened (a picture from the memory cache arrives at once)
     * are called at once.
     */
    public static class LoadHandle implements ImageLoadingListener {
        private Action0 startAction;
        private Action1<Throwable> errorAction;
        private Action1<Bitmap> completedAction;
        private boolean started;
        private boolean completed;
        private Throwable error;
        private Bitmap bitmap;

        public LoadHandle onStart(Action0 action) {
            startAction = action;
            if (started) {
                action.call();
            }
            return this;
        }

        public LoadHandle onError(Action1<Throwable> action) {
            errorAction = action;
            if (error != null) {
                action.call(error);
            }
            return this;
        }

        public LoadHandle onCompleted(Action1<Bitmap> action) {
            completedAction = action;
            if (completed) {
                action.call(bitmap);
            }
            return this;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            started = true;
            if (startAction != null) {
                startAction.call();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Throwable cause = failReason.getCause();
            fail(cause != null ? cause : new Exception(imageUri + ": " + failReason.getType()));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            completed = true;
            bitmap = loadedImage;
            if (completedAction != null) {
                completedAction.call(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            fail(new CancellationException(imageUri));
        }

        private void fail(Throwable throwable) {
            error = throwable;
            if (errorAction != null) {
                errorAction.call(throwable);
            }
        }
    }
}
