/*
 * Fetches an update response, picks the plug-in entry whose key equals the "packageName" intent
 * extra, downloads that plug-in to a local file, checks its MD5 and loads it, then finishes with
 * RESULT_OK or RESULT_CANCELED. onCreate hands a closure to EventHandler.aroundPageShowing; the
 * closure runs onCreateBody, which builds the view, reads the extras and calls requestUpdate. The
 * update callback feeds loadPlugins, an Rx chain that turns each download into an observable
 * through downloadPlugin, filters by verifyPlugin and needs exactly one item to succeed. The
 * progressBar field is written by every stage, so onCreateBody must set it before requestUpdate
 * runs.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.fetchers.api.IAPICallback;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryActivity;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.app.util.Trace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@PageID(value = "page_load_plugin")
@PageName(value = "加载插件页")
public class LoadPluginActivity extends CommonLibraryActivity {
    /**
     * Progress runs 10 after the update response, 10 to 110 while downloading, 112 while
     * verifying, then 115 and 120 around loading.
     */
    ProgressBar progressBar;
    /**
     * Replaced by the "packageName" extra; if that is null or empty, onCreateBody finishes before
     * any request.
     */
    String packageName = "";
    /**
     * Replaced by the "hint" extra only when the extra is non-empty.
     */
    String hint = "认证工具加载中...";

    /**
     * Builds the request from AppUpdateManager and fetches it through the inherited api;
     * completedResponse alone drives the rest of the flow.
     */
    private void requestUpdate() {
        IAPIRequest iapiRequest = AppUpdateManager.getInstance().makeUpdateRequest();
        api.fetch(iapiRequest, new IAPICallback<UpdateAPI.UpdateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                progressBar.setProgress(10);
                UpdateAPI.UpdateResponse updateResponse = (UpdateAPI.UpdateResponse) response.responseData;
                // A null response or an error status ends the page as cancelled, with a toast.
                if (updateResponse == null || updateResponse.isStatusError()) {
                    ToastUtil.show("加载失败，请稍后重试");
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    // loadPlugins runs only when both the patch URL and the plug-in URL are empty;
                    // otherwise this callback returns and the page stays open.
                    if (TextUtils.isEmpty(updateResponse.getPlugin_patch_url()) && TextUtils.isEmpty(updateResponse.getPlugin_url())) {
                        loadPlugins(updateResponse);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    /**
     * Every failure (no map, no matching key, download error, MD5 mismatch) reaches the single
     * error subscriber, so the page always ends through one of the two subscribe actions.
     */
    private void loadPlugins(UpdateAPI.UpdateResponse updateResponse) {
        rx.Observable.just(updateResponse.getLazyPlugin())
                .filter(new Func1<Map<String, LazyPlugin>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, LazyPlugin> stringLazyPluginMap) {
                        // A null or empty map completes the stream with no item, which makes
                        // single() emit an error.
                        return stringLazyPluginMap != null && stringLazyPluginMap.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, LazyPlugin>, Observable<Map.Entry<String, LazyPlugin>>>() {
                    @Override
                    public Observable<Map.Entry<String, LazyPlugin>> call(Map<String, LazyPlugin> stringLazyPluginMap) {
                        return rx.Observable.from(stringLazyPluginMap.entrySet());
                    }
                })
                .filter(new Func1<Map.Entry<String, LazyPlugin>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, LazyPlugin> stringLazyPluginEntry) {
                        // Map keys are unique, so at most one entry passes this filter.
                        return isTargetEntry(stringLazyPluginEntry);
                    }
                })
                .flatMap(new Func1<Map.Entry<String, LazyPlugin>, rx.Observable<LazyPlugin>>() {
                    @Override
                    public rx.Observable<LazyPlugin> call(Map.Entry<String, LazyPlugin> stringLazyPluginEntry) {
                        // Each matching entry becomes an observable that emits the plug-in once on
                        // download completion, or errors on failure.
                        return downloadPlugin(stringLazyPluginEntry);
                    }
                })
                .filter(new Func1<LazyPlugin, Boolean>() {
                    @Override
                    public Boolean call(LazyPlugin lazyPlugin) {
                        // A plug-in whose downloaded file fails the MD5 check is dropped here.
                        return verifyPlugin(lazyPlugin);
                    }
                })
                // no plug-in left (none asked for, or its file failed the check) ends in onError
                .single()
                .subscribe(new Action1<LazyPlugin>() {
                               @Override
                               public void call(LazyPlugin lazyPlugin) {
                                   // Progress is set before and after loadLazyPlugin; the result
                                   // is reported only once loading returns.
                                   progressBar.setProgress(115);
                                   PluginManager.getInstance().loadLazyPlugin(lazyPlugin);
                                   progressBar.setProgress(120);
                                   setResult(RESULT_OK);
                                   finish();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Also reached when single() sees no item, so a silent filter
                                   // miss still ends the page as cancelled.
                                   ToastUtil.show("加载失败，请稍后重试");
                                   setResult(RESULT_CANCELED);
                                   finish();
                               }
                           }
                );
    }

    /**
     * packageName is never null here, because onCreateBody finishes when the extra is empty and
     * never calls requestUpdate; for example, with packageName "a.b", only the entry keyed "a.b"
     * matches.
     */
    final Boolean isTargetEntry(Map.Entry<String, LazyPlugin> stringLazyPluginEntry) {
        if (packageName.equals(stringLazyPluginEntry.getKey())) {
            return true;
        } else {
            return false;
        }
    }

    private rx.Observable<LazyPlugin> downloadPlugin(Map.Entry<String, LazyPlugin> mapEntry) {
        // Loops over a copy, so removing from pluginEntries inside the loop does not disturb the
        // iteration.
        for (String pluginEntry : new ArrayList<String>((List<String>) (List) PluginHolder.getInstance().pluginEntries)) {
            // A substring match: key "a.b" also removes an entry such as "a.b.c".
            if (pluginEntry.contains(mapEntry.getKey())) {
                PluginHolder.getInstance().pluginEntries.remove(pluginEntry);
            }
        }
        final PublishSubject<LazyPlugin> subject = PublishSubject.create();
        final LazyPlugin lazyPlugin = mapEntry.getValue();
        // Writes the key and a local path into the LazyPlugin taken from the response, which is
        // the object later verified and loaded.
        lazyPlugin.packageName = mapEntry.getKey();
        // The file name is the MD5 of the URL plus a fixed suffix, so the same URL always maps to
        // the same local path.
        lazyPlugin.local = AppConstants.PLUGIN_DIR + ZpathMD5Util.getMD5((lazyPlugin.url + "hand").getBytes()) + ".apk";

        YmtDownLoad.getInstance().create(lazyPlugin.url, 1)
                .setPath(lazyPlugin.local)  // 设置路径
                .setCallbackProgressMinInterval(1000)
                .setmFileMd5(lazyPlugin.md5)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void started(DownloadTask task) {
                        super.started(task);
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Skips unknown totals to avoid dividing by zero; for example, 512 of 1024
                        // bytes gives 50 + 10 = 60.
                        if (totalBytes > 0) {
                            progressBar.setProgress((int) ((soFarBytes * 1.0 / totalBytes * 100.0) + 10));
                        }
                    }

                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Emits once and then completes, so the inner observable of flatMap ends
                        // after one plug-in.
                        subject.onNext(lazyPlugin);
                        subject.onCompleted();
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int soFarBytes) {
                        // Passes the download error through flatMap to the error subscriber.
                        subject.onError(e);
                    }

                })
                .startTask();
        return subject;
    }

    /**
     * Compares the MD5 computed from the local file with the expected md5 using equals, so a null
     * expected value fails; an IOException is logged through EventHandler with the ajc$tjp_1 join
     * point and also returns false.
     */
    private Boolean verifyPlugin(LazyPlugin lazyPlugin) {
        boolean result = true;
        try {
            progressBar.setProgress(112);
            result = ZpathMD5Util.getFileMD5(new File(lazyPlugin.local)).equals(lazyPlugin.md5);
        } catch (IOException e) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, e);
            EventHandler.getInstance().logHandlerException(joinPoint);
            Trace.d("lazyPluginUpdate md5 fetch fail", "");
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Does not call super directly: it packs this, the bundle and a join point built from
     * ajc$tjp_0 into OnCreateClosure, so the page body runs only when that closure is run.
     */
    @Override
    public void onCreate(Bundle bundle) {
        EventHandler.getInstance().aroundPageShowing(new OnCreateClosure(new Object[]{this, bundle, Factory.makeJP(ajc$tjp_0, this, this, bundle)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Gives the static onCreateBody a route to super.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Filled in by the static initializer with the method-execution static part for
     * onCreate(Bundle).
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoadPluginActivity.java", LoadPluginActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.common_library.activity.LoadPluginActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 59);
    }

    /**
     * The order matters: super.onCreate comes first, the layout comes before findViewById, and
     * progressBar is assigned before requestUpdate uses it.
     */
    static final void onCreateBody(LoadPluginActivity loadPluginActivity, Bundle bundle, JoinPoint joinPoint) {
        loadPluginActivity.superOnCreate(bundle);
        loadPluginActivity.setContentView(R.layout.activity_load_plugin);
        loadPluginActivity.setTitleText("");
        GifView gifView = (GifView) loadPluginActivity.findViewById(R.id.gif_view);
        loadPluginActivity.progressBar = (ProgressBar) loadPluginActivity.findViewById(R.id.progress_bar);
        loadPluginActivity.progressBar.setProgress(0);
        gifView.setGifResource(R.drawable.loading_plugin);
        gifView.play();
        loadPluginActivity.packageName = loadPluginActivity.getIntent().getStringExtra("packageName");
        if (!TextUtils.isEmpty(loadPluginActivity.getIntent().getStringExtra("hint"))) {
            loadPluginActivity.hint = loadPluginActivity.getIntent().getStringExtra("hint");
        }
        TextView textView = (TextView) loadPluginActivity.findViewById(R.id.tv_hint);
        textView.setText(loadPluginActivity.hint);
        // Finishes without calling setResult, so the caller gets the Activity default,
        // RESULT_CANCELED.
        if (TextUtils.isEmpty(loadPluginActivity.packageName)) {
            loadPluginActivity.finish();
            return;
        }
        loadPluginActivity.requestUpdate();
    }


///////////////////////////////////////////// 耦合切面  start /////////////////////////////////////////////////

    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        ajc$preClinit2();
    }

    /**
     * Builds the static part for the IOException catch clause that verifyPlugin reports.
     */
    private static void ajc$preClinit2() {
        Factory factory = new Factory("LoadPluginActivity.java", LoadPluginActivity.class);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.LoadPluginActivity", "java.io.IOException", "e"), 132);
    }
///////////////////////////////////////////// 耦合切面  end /////////////////////////////////////////////////
}
