/*
 * Click listener for the send view of the preview screen. onClick builds a join point and passes
 * control through the EventHandler advice layers to onClickBody. The body sets RESULT_OK and calls
 * finish, whose override in the activity trims unselected photos and writes the rest back to
 * MediaSelector. It then logs selectedPaths.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PicturePreviewActivity$2 implements View.OnClickListener {
    /**
     * Static descriptor of onClick's execution, built once in the static initializer and shared by
     * the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final PicturePreviewActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PicturePreviewActivity.java", PicturePreviewActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.activity.PicturePreviewActivity$2", "android.view.View", "view", "", "void"), 128);
    }

    PicturePreviewActivity$2(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(PicturePreviewActivity$2 listener, View v, JoinPoint joinPoint) {
        // Set before finish() so the caller receives it.
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
        // finish only schedules the close and returns, so the activity's fields can still be read
        // here.
        Log.e("selected info", listener.activity.selectedPaths.toString());
    }

    static final void onClickAround(PicturePreviewActivity$2 listener, View v, JoinPoint joinPoint) {
        EventHandler.getInstance().aroundInteraction(new PicturePreviewActivity$2$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        // Two advice layers run in turn: aroundClick, then aroundInteraction, then onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler.getInstance().aroundClick(new PicturePreviewActivity$2$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword only satisfies Java's reachability rules,
            // and the generic cast lets checked throwables leave onClick, which declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable from the around advice unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
