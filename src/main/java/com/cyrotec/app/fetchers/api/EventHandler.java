/*
 * Watches page lifecycle, refresh and click method executions across the app, and reports them as
 * string events to the listener held in listener. Page and refresh executions first send
 * PAGE_SHOWING_EVENT, and click-like executions send INTERACTION_EVENT. Both then run the original
 * method through proceedAndRecord, which sends NONE_EVENT once it ends. onClick executions whose
 * first argument is a View also get a ClickLogEntity written as JSON to the xlog "click" tag. The
 * static initializer creates the single instance, the Gson and the exception join-point parts, and
 * getInstance works only if that succeeded.
 */
package com.cyrotec.app.fetchers.api;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.entity.ClickLogEntity;
import com.cyrotec.app.manager.StagManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.reflect.Factory;

@Aspect
public class EventHandler {
    /**
     * Set only by ajc$postClinit in the static block. It stays null if that call threw, and then
     * getInstance throws instead of returning it.
     */
    public static EventHandler instance = null;
    public static final String PAGE_SHOWING_EVENT = "event_page_showing";

    public static final String NONE_EVENT = "event_none";
    public static final String INTERACTION_EVENT = "event_interaction";

    /**
     * Package-private, so it can only be assigned from this package. Every notification checks it
     * for null, so events are dropped while it is unset.
     */
    static IOnEvent listener;

    public static IOnEvent getListener() {
        return listener;
    }

    public interface IOnEvent {
        void onEvent(String eventTag);
    }

    /**
     * Runs before each woven exception handler and logs the caught throwable, taken as argument 0,
     * at warn level. aroundClick and proceedAndRecord also call it directly with a join point
     * whose only argument is the throwable, which keeps this cast valid.
     */
    @Before("handler(*)")
    public void logHandlerException(JoinPoint joinPoint) {
        com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString((Throwable) joinPoint.getArgs()[0]));
    }

    public void onPageStop() {

    }

    public void onPageDestroy() {

    }

    /**
     * Ors the named pointcut methods below into one expression, used by aroundPageShowing.
     */
    public static final String PAGE_CALL_POINTCUT = "callActivityCreate() " +
            "||callActivityStart() " +
            "||callActivityStart() " +
            "||callActivityResume() " +
            "||callFragmentCreate() " +
            "||callFragmentStart() " +
            "||callFragmentResume() " +
            "||callFragmentCreateView() " +
            "||callFragmentSetUserVisibleHint() " +
            "||callRefreshing() " +
            "||callMakeData() " +
            "||callLoadMore() " +
            "||withinPageAnnotatedClass() " +
            "||callFragmentOnHiddenChanged() " +
            "||callActivityNewIntent() " +
            "||callRefresh()";
    public static final String INTERACTION_CALL_POINTCUT =
            "callClick() || " +
                    "callItemClick()|| " +
                    " withinInteractionAnnotatedClass()" +
                    "|| callLongClick()";

    /**
     * Proceeds for every onClick, and builds a log entry only when argument 0 is a View.
     * Throwables from proceed are not caught here, so they reach the caller.
     */
    @Around("callClick()")
    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        ClickLogEntity logEntity = new ClickLogEntity();
        if (joinPoint.getArgs().length > 0 &&
                joinPoint.getArgs()[0] instanceof View) {
            View view = (View) joinPoint.getArgs()[0];
            try {
                // c_Page and c_View are filled only while a current page exists. A failure in this
                // lookup is logged and the remaining fields are still filled.
                if (BaseYMTApp.getInstance().getCurrentPage() != null) {
                    logEntity.c_Page = BaseYMTApp.getInstance().getCurrentPage().getClass().getName();
                    logEntity.c_View = view.getClass().getSimpleName();
                }
            } catch (Throwable throwable) {
                JoinPoint handlerJoinPoint = Factory.makeJP(clickExceptionPart, this, null, throwable);
                getInstance().logHandlerException(handlerJoinPoint);
                throwable.printStackTrace();
            }
            logEntity.vId = view.getId();
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // toShortString gives the form "[left,top][right,bottom]", for example
            // "[0,120][1080,264]", in screen coordinates.
            logEntity.rect = rect.toShortString();
            logEntity.c_lastPage = BaseYMTApp.getInstance().getLastPage();
            // Subclasses such as Button and EditText are TextViews too, so their text is logged as
            // content.
            if (view instanceof TextView) {
                logEntity.content = ((TextView) view).getText()
                        .toString();
            }
            // sTag is set only for a non-empty tag, so otherwise it keeps the entity's default.
            if (!TextUtils.isEmpty(StagManager.getStag())) {
                logEntity.sTag = StagManager.getStag();
            }
            com.tencent.mars.xlog.Log.i("click", EventHandler.getGson().toJson(logEntity));
        }
        return joinPoint.proceed();
    }

    /**
     * Pointcut bodies stay empty because only the annotation matters. Expressions refer to these
     * pointcuts by method name.
     */
    @Pointcut("execution(* *.onClick(..))")
    public void callClick() {
    }

    @Pointcut("execution(* *.onItemClick(..))")
    public void callItemClick() {
    }

    @Pointcut("execution(* *.onLongClick(..))")
    public void callLongClick() {
    }

    /**
     * "*..*Activity" matches types in any package whose name ends in "Activity".
     */
    @Pointcut("execution(* *..*Activity.onNewIntent(..))")
    public void callActivityNewIntent() {
    }

    @Pointcut("execution(* *..*Activity.onActivityResult(..))")
    public void activityResultPointcut() {

    }

    @Pointcut("execution(* *..*Activity.finish(..))")
    public void activityFinishPointcut() {

    }

    /**
     * proceedAndRecord wraps every throwable in a RuntimeException, so this advice needs no throws
     * clause.
     */
    @Around(PAGE_CALL_POINTCUT)
    public Object aroundPageShowing(ProceedingJoinPoint joinPoint) {
        if (getListener() != null) {
            getListener().onEvent(EventHandler.PAGE_SHOWING_EVENT);
        }
        return proceedWithTracking(joinPoint);
    }

    public static Object proceedWithTracking(ProceedingJoinPoint joinPoint) {
        return proceedAndRecord(joinPoint);
    }


    /**
     * When initialization failed, the exception carries initError as its cause.
     */
    public static EventHandler getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.cyrotec.app.fetchers.api.EventHandler",
                    initError);
        }
        return instance;
    }

    private static Gson gson;

    public static Gson getGson() {
        return gson;
    }


    @Pointcut("execution(* *..*Activity.onCreate(..))")
    public void callActivityCreate() {

    }

    @Pointcut("execution(* *..*Activity.onStart(..))")
    public void callActivityStart() {

    }

    @Pointcut("execution(* *..*Activity.onResume(..))")
    public void callActivityResume() {

    }

    /**
     * Like the Activity pointcuts, these match only types whose name ends in "Fragment".
     */
    @Pointcut("execution(* *..*Fragment.onCreate(..))")
    public void callFragmentCreate() {

    }

    @Pointcut("execution(* *..*Fragment.onStart(..))")
    public void callFragmentStart() {

    }

    @Pointcut("execution(* *..*Fragment.onResume(..))")
    public void callFragmentResume() {
    }

    @Pointcut("execution(* *..*Fragment.onCreateView(..))")
    public void callFragmentCreateView() {
    }

    @Pointcut("execution(* *..*Fragment.setUserVisibleHint(..))")
    public void callFragmentSetUserVisibleHint() {

    }

    @Pointcut("execution(* *..*Fragment.onHiddenChanged(..))")
    public void callFragmentOnHiddenChanged() {

    }

    @Pointcut("execution(* *.onRefreshing(..))")
    public void callRefreshing() {

    }

    @Pointcut("execution(* *.makeData(..))")
    public void callMakeData() {

    }

    /**
     * Unlike its neighbours, this matches only an onRefresh that takes no parameters.
     */
    @Pointcut("execution(* *.onRefresh())")
    public void callRefresh() {

    }

    @Pointcut("execution(* *.onLoadMore(..))")
    public void callLoadMore() {

    }

    /**
     * within matches any join point in the code of a PageEvent-annotated class, and sends each of
     * them through aroundPageShowing.
     */
    @Pointcut("within(@com.cyrotec.app.fetchers.api.PageEvent *)")
    public void withinPageAnnotatedClass() {

    }

    @Pointcut("within(@com.cyrotec.app.fetchers.api.InteractionEvent *)")
    public void withinInteractionAnnotatedClass() {

    }

    @Pointcut("within(@com.cyrotec.app.fetchers.api.InteractionEvent *)")
    public void interactionEventPointcut() {

    }


    /**
     * FinishListener.onClickTracked also calls this directly, with a closure-linked join point.
     */
    @Around(INTERACTION_CALL_POINTCUT)
    public Object aroundInteraction(ProceedingJoinPoint joinPoint) {
        if (getListener() != null) {
            getListener().onEvent(INTERACTION_EVENT);
        }
        return proceedWithTracking(joinPoint);
    }

    @Before("withinNoneEventAnnotatedClass()")
    public void beforeNoneEvent() {
        notifyNoneEvent();
    }

    /**
     * Bound to the main looper, so posted NONE_EVENT reports run on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // Reports the none event after the call; when the method is inherited, the report is posted to the main thread
    private static Object proceedAndRecord(ProceedingJoinPoint joinPoint) {
        // A static method has no target; it runs in its declaring class.
        Class clazz = joinPoint.getTarget() != null ? joinPoint.getTarget().getClass() : joinPoint.getSignature().getDeclaringType();
        // For example, onResume declared in a base activity but running on a subclass instance
        // gives clazz as the subclass and currentClass as the base, so the two differ.
        Class currentClass = joinPoint.getSignature().getDeclaringType();
        try {
            // A throwable from the method is logged, then rethrown wrapped in a RuntimeException
            // with the original as cause, so checked exceptions reach callers unchecked.
            return joinPoint.proceed();
        } catch (Throwable throwable) {
            JoinPoint handlerJoinPoint = Factory.makeJP(proceedExceptionPart, null, null, throwable);
            getInstance().logHandlerException(handlerJoinPoint);
            throwable.printStackTrace();
            throw new RuntimeException(throwable);
        } finally {
            // The finally block reports NONE_EVENT after both normal return and throw.
            if (clazz.equals(currentClass)) {
                notifyNoneEvent();
            } else {
                // postAtFrontOfQueue runs the report after the current main-thread message, ahead
                // of messages already queued.
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        notifyNoneEvent();
                    }
                });
            }
        }

    }


    static void notifyNoneEvent() {
        if (listener != null) {
            listener.onEvent(NONE_EVENT);
        }
    }

    private static Throwable initError = null;

    static {
        // The join-point parts must exist before any handler join point is made, and the Gson
        // before any click is logged. A failure in ajc$postClinit is kept in initError rather than
        // thrown.
        initJoinPoints();
        gson = new Gson();
        try {
            ajc$postClinit();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    /**
     * Lets callers test for the aspect without getInstance's exception.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    private static void ajc$postClinit() {
        instance = new EventHandler();
    }

    private static JoinPoint.StaticPart clickExceptionPart;
    private static JoinPoint.StaticPart proceedExceptionPart;

    /**
     * Builds static parts describing a catch of Throwable in this class. They become the static
     * part of the join points passed to logHandlerException.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("EventHandler.java", EventHandler.class);
        clickExceptionPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.fetchers.api.EventHandler", "java.lang.Throwable", "e"), 185);
        proceedExceptionPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.fetchers.api.EventHandler", "java.lang.Throwable", "e"), 218);
    }
}
