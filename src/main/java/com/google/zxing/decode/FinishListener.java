/*
 * Dialog listener that finishes a given activity when the dialog is clicked or cancelled. A click
 * passes through two EventHandler advices. onClick builds a join point and gives aroundClick a
 * TrackedClickClosure. When aroundClick proceeds, onClickTracked gives aroundInteraction a
 * DirectClickClosure. When that proceeds, onClickDirect finishes the activity. Cancelling finishes
 * the activity at once, without any advice.
 */
package com.google.zxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Describes the onClick execution. It is built once in ajc$preClinit and shared by every
     * click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final Activity activityToFinish;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FinishListener.java", FinishListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.google.zxing.decode.FinishListener",
                        "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 42);
    }

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    static final void onClickDirect(FinishListener listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        listener.run();
    }

    // Runs the click through the interaction advice before finishing
    static final void onClickTracked(FinishListener listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        // getInstance throws NoAspectBoundException if the aspect failed to initialize, and
        // onClick rethrows that.
        EventHandler handler = EventHandler.getInstance();
        Object[] state = {listener, dialogInterface, Conversions.intObject(i), joinPoint};
        // The join point made in onClick travels on in state[3].
        handler.aroundInteraction(new FinishListener$DirectClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The join point uses this as both this and target, with the dialog and boxed i as its
            // arguments.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
            EventHandler handler = EventHandler.getInstance();
            Object[] state = {this, dialogInterface, Conversions.intObject(i), joinPoint};
            handler.aroundClick(new FinishListener$TrackedClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // aroundClick declares Throwable. sneakyRethrow lets it leave onClick, which cannot
            // declare checked exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    private void run() {
        activityToFinish.finish();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the original throwable leaves unchanged. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
