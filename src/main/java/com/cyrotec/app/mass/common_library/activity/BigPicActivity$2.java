/*
 * Click handler for the save button. It writes the image on the pager's current page to storage
 * and reports the outcome in a toast. A click passes through two wrapping layers: onClick wraps
 * onClickAdvised in a closure given to EventHandler.aroundClick, and onClickAdvised wraps
 * saveCurrentImage in another closure given to aroundInteraction. The static join point
 * descriptions are built once in the class initializer and feed both the click join point and the
 * logging of a failed save.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.ToastUtil;

import java.io.FileNotFoundException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class BigPicActivity$2 implements View.OnClickListener {
    static JoinPoint.StaticPart fileNotFoundPoint;
    private static JoinPoint.StaticPart clickPoint;
    final BigPicActivity activity;
    final ViewPager pager;

    BigPicActivity$2(BigPicActivity bigPicActivity, ViewPager viewPager) {
        this.activity = bigPicActivity;
        this.pager = viewPager;
    }

    static {
        // This runs before any instance exists, so clickPoint and fileNotFoundPoint are set before
        // onClick or the save lambda reads them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BigPicActivity.java", BigPicActivity$2.class);
        // Describes onClick's execution. onClick pairs it with the listener and view to build a
        // fresh join point for each click.
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.activity.BigPicActivity$2", "android.view.View", "v", "", "void"), 117);
        fileNotFoundPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.BigPicActivity$2", "java.io.FileNotFoundException", "e"), 123);
    }

    static final void saveCurrentImage(BigPicActivity$2 listener, View view, JoinPoint joinPoint) {
        // Observable.just takes the URL on the calling thread while the chain is built, so the
        // page current at click time is the one saved even if the user swipes meanwhile. The cache
        // lookup and the write then run on the io scheduler.
        Observable.just(listener.activity.imageUrls[listener.pager.getCurrentItem()]).subscribeOn(Schedulers.io()).map(str -> {
            return ImageLoadManager.getCache(listener.activity, str);
        }).map(file -> {
            try {
                return BitmapUtil.saveImage(listener.activity, file);
            } catch (FileNotFoundException e) {
                // The failure is logged with its join point and rethrown unchecked so that it
                // reaches the error callback below, which shows the failure toast.
                JoinPoint exceptionPoint = Factory.makeJP(fileNotFoundPoint, null, null, e);
                EventHandler.getInstance().logHandlerException(exceptionPoint);
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(savedFile -> {
            if (savedFile != null) {
                ToastUtil.show("图片已保存至 " + savedFile.getParent() + " 文件夹");
            } else {
                ToastUtil.show("保存图片失败");
            }
        }, throwable -> {
            ToastUtil.show("保存图片失败");
        });
    }

    static final void onClickAdvised(BigPicActivity$2 listener, View view, JoinPoint joinPoint) {
        // The save body is wrapped once more, so it runs only when aroundInteraction's closure is
        // run.
        EventHandler.getInstance().aroundInteraction(new BigPicActivity$2$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point, with this listener as both this and target and
            // the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            EventHandler.getInstance().aroundClick(new BigPicActivity$2$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable escaping the hook, checked ones included, is passed on unchanged.
            throw rethrow$(th);
        }
    }

    /**
     * Casting to the generic T lets a checked Throwable be thrown without a throws clause on
     * onClick. The method never returns; its RuntimeException return type only lets callers write
     * throw rethrow$(th).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
