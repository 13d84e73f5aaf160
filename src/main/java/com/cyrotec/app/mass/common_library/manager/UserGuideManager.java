/*
 * Singleton that shows step-by-step guide tips in a popup next to views on the current page,
 * driven by the "user_guide_config" remote config. loadConfig reads the config and merges in the
 * locally saved guided ids. A "view_prepared" bus event clears the page's mark and schedules
 * showRunnable for 500 ms later. showRunnable picks the current activity's tip group and, if
 * shouldShowTip agrees, shows its tips one at a time, with each dismissal moving on to the next.
 * Page state lives in the activity intent's TASK_ID extra and in activeTipByPage, and a single
 * PopupWindow with one content view is shared by tips and "show_user_guide" events. Finished
 * groups append their id to guided_ids and are saved, and that count is checked against
 * show_times.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideTipEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.ReflectUtil;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 根据 user_guide_config 配置，在当前页面的控件旁显示引导提示
 */

@SuppressLint("InstanceBigObject")
public class UserGuideManager {

    /**
     * Intent extra that holds the page's guide state. The value "-2" marks the page as handled, so
     * shouldShowTip refuses it; onViewPrepared removes the extra to allow a fresh check.
     */
    public static final String TASK_ID = "task_id";

    //织入的异常处理连接点
    private static JoinPoint.StaticPart showTipHandlerPart = null;
    private static JoinPoint.StaticPart resolveViewIdHandlerPart = null;
    private static JoinPoint.StaticPart showGuideEventHandlerPart = null;
    private static JoinPoint.StaticPart dismissHandlerPart = null;
    private static JoinPoint.StaticPart callPhoneHandlerPart = null;

    static {
        // This static block follows the null field initializers, so the join points it builds are
        // not overwritten by them.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UserGuideManager.java", UserGuideManager.class);
        showTipHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.manager.UserGuideManager",
                "java.lang.Throwable", "<missing>"), 248);
        resolveViewIdHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.manager.UserGuideManager",
                "java.lang.Exception", "e"), 263);
        showGuideEventHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.manager.UserGuideManager",
                "java.lang.Throwable", "<missing>"), 352);
        dismissHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.manager.UserGuideManager",
                "java.lang.Throwable", "<missing>"), 436);
        callPhoneHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.manager.UserGuideManager",
                "com.cyrotec.app.mass.manager.NativePageJumpManager$NullReturnException", "e"), 444);
    }

    /**
     * Shared popup content, inflated once and reused for every tip and every show_user_guide
     * event. Its triangle, text and background children are cached in the fields below.
     */
    View guideView;

    UserGuideConfigEntity guideConfig;
    final Map<String, UserGuideTipEntity> tipsByPage = new HashMap<>();
    /**
     * Maps a page key (the activity's simple class name) to the tip shown or awaited there. A null
     * value marks the page's sequence as finished, and isTipTargetReady reads this map to gate the
     * next step.
     */
    final Map<String, UserGuideTipEntity.TipEntity> activeTipByPage = new HashMap<>();

    /**
     * Maps a package key to that package's R$id class, which turns a tip's view name into an id.
     */
    private Map<String, Class> rIdClassCache = new HashMap<>();

    /**
     * Main-thread handler for the delayed show, retry and text-change runnables.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    PopupWindow popupWindow;
    /**
     * When true, lifting a finger on the popup dismisses it. onShowGuideEvent overwrites it from
     * each event.
     */
    boolean touchDismiss = true;

    private View backgroundView;
    private ImageView triangleUpView;
    private ImageView triangleDownView;
    private TextView tipTextView;

    private static UserGuideManager instance = new UserGuideManager();
    /**
     * After loadConfig runs, this is the same list object as guideConfig.guided_ids, so ids
     * appended when a group finishes count at once in countGuidedId.
     */
    private List<Integer> guidedIds;

    private UserGuideManager() {
        RxEvents.getInstance().binding(this);
    }

    public static UserGuideManager getInstance() {
        return instance;
    }

    /**
     * Posted by scheduleGuide. It looks up the tip group for the current activity's simple class
     * name and starts the sequence when shouldShowTip allows. A null group can still pass
     * shouldShowTip when a task id is set; showNextTip then returns at once.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            Activity curActivity = YMTApp.getApp().getCurrentActivity();
            if (curActivity != null) {
                UserGuideTipEntity userGuideTipEntity = findTipByPage(curActivity.getClass().getSimpleName());
                if (shouldShowTip(curActivity, userGuideTipEntity)) {
                    showNextTip(curActivity, userGuideTipEntity);
                }
            }

        }
    };

    /**
     * Without this call guideConfig stays null and findTipByPage finds nothing. The locally saved
     * guided_ids replace the server's list, so completion counts recorded on this device carry
     * over across config loads.
     */
    public void loadConfig() {
        String config = UniversalConfigManager.getInstance().getYmtConfig("user_guide_config");
        UserGuideConfigEntity userGuideConfig = JsonHelper.fromJson(config, UserGuideConfigEntity.class);
        if (userGuideConfig != null) {
            UserGuideConfigEntity userGuideConfigLocal = CommonLibraryPrefrences.getInstance().getUserGuideConfig();
            //维护下引导成功次数
            if (userGuideConfigLocal != null) {
                userGuideConfig.guided_ids = userGuideConfigLocal.guided_ids;
            }
            guideConfig = userGuideConfig;
            List<UserGuideTipEntity> guideTips = userGuideConfig.guide_tip;
            if (guideTips == null || 0 == guideTips.size()) {
                return;
            }
            // Maps the app's package name to this library's R.id class, so activities whose
            // package key equals it skip the plugin lookup in resolveViewId.
            rIdClassCache.put(CommonLibraryApp.getInstance().getPackageName(), R.id.class);
            guidedIds = guideConfig.guided_ids;
            for (UserGuideTipEntity tip : guideTips) {
                if (guidedIds.contains(tip.id)) {
                    continue;
                }
                tipsByPage.put(tip.page_id, tip.copy());
            }
        }
    }

    /**
     * Returns true at most once until the "-2" mark is cleared. Example: TASK_ID is absent,
     * show_times is 2 and the group id appears once in the guided ids; since 2 > 1, the page is
     * marked "-2" and true is returned, and the next call sees "-2" and returns false. Any other
     * non-empty task id also marks the page and returns true.
     */
    private boolean shouldShowTip(Activity activity, UserGuideTipEntity tipEntity) {
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        String taskId = intent.getStringExtra(TASK_ID);
        if (!TextUtils.isEmpty(taskId) && "-2".equals(taskId)) {
            return false;
        }

        if (tipEntity != null && tipEntity.show_times > countGuidedId(tipEntity.id)) {
            intent.putExtra(TASK_ID, "-2");
            return true;
        }

        if (!TextUtils.isEmpty(taskId)) {
            if ("-1".equals(taskId)) {

            }
            intent.putExtra(TASK_ID, "-2");
            return true;
        }
        return false;
    }

    /**
     * Counts how often tipId appears in guidedIds, which is how many times that group has been
     * completed. For [3, 5, 3] and tipId 3 the result is 2.
     */
    private int countGuidedId(int tipId) {
        int count = 0;
        for (Integer id: guidedIds) {
            if (id == tipId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Debounces showing: each call dismisses the current popup and cancels any pending
     * showRunnable, so a burst of calls within 500 ms runs it only once. Dismissing fires the
     * popup's current OnDismissListener, which can advance a running sequence.
     */
    public void scheduleGuide(Activity activity) {
        dismissGuide();
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 500);
    }

    @Receive(tag = "view_prepared")
    public void onViewPrepared(String event) {
        Activity activity = YMTApp.getApp().getCurrentActivity();
        if (activity != null) {
            // Clears the "-2" mark so shouldShowTip evaluates this page again.
            activity.getIntent().removeExtra(TASK_ID);
            scheduleGuide(activity);
        }
    }

    /**
     * Shows the group's tips one at a time, removing the first tip from the group's list on each
     * step. The dismiss listener calls back here until the list is empty, then finishes the group.
     */
    final void showNextTip(final Activity activity, final UserGuideTipEntity userGuideTipEntity) {
        if (userGuideTipEntity == null || userGuideTipEntity.tips == null || 0 == userGuideTipEntity.tips.size()) {
            return;
        }

        // Holds the sequence while the previous tip's target is still unfinished, such as an empty
        // text field. The text watcher set up in showTip resumes it later.
        if (!isTipTargetReady(activity)) {
            return;
        }
        showTip(activity, userGuideTipEntity.tips.remove(0), new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (userGuideTipEntity.tips.size() > 0) {
                    showNextTip(activity, userGuideTipEntity);
                } else {
                    //提示引导完毕
                    activeTipByPage.put(getPageKey(activity), null);
                    // Recording the id raises countGuidedId, so after show_times completions
                    // shouldShowTip no longer offers the group on its own. The config is then
                    // saved so loadConfig can restore the count.
                    guideConfig.guided_ids.add(userGuideTipEntity.id);

                    activity.getIntent().putExtra(UserGuideManager.TASK_ID, "-2");

                    CommonLibraryPrefrences.getInstance().saveUserGuideConfig(guideConfig);

                    if (popupWindow != null) {
                        // Clears the listener so later dismissals of the shared popup don't run
                        // this completion again.
                        popupWindow.setOnDismissListener(null);
                    }
                }
            }
        });
    }

    /**
     * Page key used by activeTipByPage; a null activity maps to the empty string.
     */
    private String getPageKey(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * Returns false only when the active tip's target view is found and is unfinished. With no
     * active tip, no resolvable id or no view, it lets the sequence continue.
     */
    private boolean isTipTargetReady(Activity curActivity) {
        UserGuideTipEntity.TipEntity tipEntity = activeTipByPage.get(getPageKey(curActivity));
        if (tipEntity == null) {
            return true;
        }
        Integer rid = resolveViewId(tipEntity, curActivity);
        if (rid == null) {
            return true;
        }
        View targetView = curActivity.findViewById(rid);
        if (targetView == null) {
            return true;
        }
        // Button extends TextView, so this check must come first; otherwise buttons would be
        // judged by their text.
        if (targetView instanceof Button) {
            return targetView.isEnabled();
        } else if (targetView instanceof TextView) {
            return !TextUtils.isEmpty(((TextView) targetView).getText());
        }else if (targetView instanceof RadioGroup) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, so this requires a
            // selection.
            return ((RadioGroup)targetView).getCheckedRadioButtonId() >= 0;
        }
        return true;
    }

    /**
     * Returns tip.copy() of the first group whose page_id equals the given name, or null when the
     * name is empty or there is no config.
     */
    private UserGuideTipEntity findTipByPage(String componentName) {
        if (TextUtils.isEmpty(componentName) || guideConfig == null || guideConfig.guide_tip == null) {
            return null;
        }
        for (UserGuideTipEntity tip : guideConfig.guide_tip) {
            if (componentName.equals(tip.page_id)) {
                return tip.copy();
            }
        }
        return null;
    }

    /**
     * Anchors one tip to its target view. An unresolvable id skips straight to the dismiss
     * listener, a view not yet in the layout is retried every 500 ms, and a visible view gets the
     * popup.
     */
    private void showTip(final Activity activity, final UserGuideTipEntity.TipEntity tipEntity, final PopupWindow.OnDismissListener onDismissListener) {
        Integer rid = resolveViewId(tipEntity, activity);
        if (rid == null) {
            onDismissListener.onDismiss();
            return;
        }
        // Recorded before the view lookup, so isTipTargetReady and the text watcher refer to this
        // tip even while it is being retried.
        activeTipByPage.put(getPageKey(activity), tipEntity);
        View targetView = activity.findViewById(rid);
        if (targetView == null) {
            // Retries this tip, not showRunnable, which the page's "-2" mark would stop, until the
            // page is closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        showTip(activity, tipEntity, onDismissListener);
                    }
                }
            }, 500L);
        } else if (targetView.getVisibility() == View.VISIBLE) {
            // If this tip was closed with its field empty, a non-empty text change goes on to the
            // next tip once the field is filled.
            watchTextChanges(activity, tipEntity, targetView, onDismissListener);
            ensurePopup();

            tipTextView.setText(tipEntity.text);

            // The text view is shared across tips, so a previous tip's click handler has to be
            // cleared.
            if (TextUtils.isEmpty(tipEntity.targe_url)) {
                tipTextView.setOnClickListener(null);
            } else {
                tipTextView.setOnClickListener(UserGuideManager$$Lambda$4.create(activity, tipEntity));
            }

            // Replaces the previous tip's listener on the reused popup, so dismissing this tip now
            // advances this sequence.
            popupWindow.setOnDismissListener(onDismissListener);
            try {
                positionPopup(targetView);
            } catch (Throwable throwable) {
                // A positioning failure is reported to EventHandler with the prebuilt catch-clause
                // join point instead of being thrown.
                JoinPoint joinPoint = Factory.makeJP(showTipHandlerPart, this, null, throwable);
                EventHandler.getInstance().logHandlerException(joinPoint);
            }
        }
    }

    /**
     * Runs when a tip with a targe_url is clicked, through the UserGuideManager$$Lambda$4
     * listener, and opens that URL with NativePageJumpManager.
     */
    static void openTargetUrl(Activity activity, UserGuideTipEntity.TipEntity tipEntity, View view) {
        NativePageJumpManager.jump(activity, tipEntity.targe_url, null);
    }

    /**
     * Reads the tip's view field name reflectively from the R$id class of the activity's package
     * key. For an uncached package it loads R$id through that package's plugin class loader and
     * caches it. Any failure is logged and this library's R.id is used instead, which can still
     * yield null.
     */
    private Integer resolveViewId(UserGuideTipEntity.TipEntity tipEntity, Activity curActivity) {
        String appPackage = getPackageKey(curActivity);
        Class rIdClass = rIdClassCache.containsKey(appPackage) ? rIdClassCache.get(appPackage) : null;
        Integer rid = null;
        if (rIdClass != null) {
            rid = (Integer) ReflectUtil.getFieldValue(rIdClass, tipEntity.view);
        } else {
            try {
                rIdClass = PluginManager.getInstance().getPlugin(appPackage).getClassLoader().loadClass(appPackage + ".R$id");
                rIdClassCache.put(appPackage, rIdClass);
                rid = (Integer) ReflectUtil.getFieldValue(rIdClass, tipEntity.view);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(resolveViewIdHandlerPart, this, null, e);
                EventHandler.getInstance().logHandlerException(joinPoint);
                e.printStackTrace();
                //加载失败时使用本库的 R.id
                rid = (Integer) ReflectUtil.getFieldValue(R.id.class, tipEntity.view);
            }
        }
        return rid;
    }

    private String getPackageKey(Activity activity) {
        // The activity class's package with every match of the regex ".activity" removed. The
        // result keys rIdClassCache and names the plugin to load from.
        return activity.getClass().getPackage().getName().replaceAll(".activity", "");
    }

    /**
     * Adds a watcher only to TextView targets. Each non-empty change schedules a check 500 ms
     * later.
     */
    private void watchTextChanges(final Activity activity, final UserGuideTipEntity.TipEntity tipEntity, View targetView, final PopupWindow.OnDismissListener onDismissListener) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only a sequence still waiting on this tip, with no tip shown,
                                // goes on; showRunnable would stop at the page's "-2" mark.
                                if (activeTipByPage.get(getPageKey(activity)) == tipEntity && !popupWindow.isShowing()) {
                                    onDismissListener.onDismiss();
                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (targetView instanceof RadioGroup) {

        }
    }

    /**
     * Places the shared popup above or below the target at full screen width. popupMaxY is
     * min(screen height - popup height, two thirds of the screen height). For a 1920 px screen and
     * a 161 px popup that is min(1759, 1280) = 1280, so a target whose top lies below 1280 gets
     * the popup above it, with the arrow pointing down.
     */
    private void positionPopup(View targetView) {
        if (targetView == null) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int targetLeft = location[0];
        int targetCenter = targetLeft + targetView.getWidth() / 2;

        // Before the first layout guideView's height is 0, so the px_161 dimension is used as the
        // popup height until it has been measured.
        int popH = guideView.getHeight() == 0 ? targetView.getResources().getDimensionPixelSize(R.dimen.px_161) : guideView.getHeight();
        popupMaxY = Math.min(DisplayUtil.getScreenHeight() - popH, DisplayUtil.getScreenHeight() / 3 * 2);

        int decorViewHeight = getDecorHeight();
        // A target that starts below the window is first scrolled into view, and its top is then
        // taken as one target height above the window bottom. Example: decor height 1800, target
        // top 1900, target height 100; the ScrollView scrolls by 200 and the top becomes 1700.
        // Since 1700 > 1280, y = 1700 - 161 = 1539.
        if (location[1] >= decorViewHeight) {
            scrollParentBy(targetView, location[1] - decorViewHeight);
            location[1] = decorViewHeight - targetView.getHeight();
        }
        int y;
        if (popupMaxY != 0 && location[1] > popupMaxY) {
            y = location[1] - popH;
            triangleDownView.setVisibility(View.VISIBLE);
            triangleUpView.setVisibility(View.INVISIBLE);

            ((ViewGroup.MarginLayoutParams)triangleDownView.getLayoutParams()).leftMargin = targetCenter;
        } else {
            y = location[1] + targetView.getHeight();
            triangleUpView.setVisibility(View.VISIBLE);
            triangleDownView.setVisibility(View.INVISIBLE);

            ((ViewGroup.MarginLayoutParams)triangleUpView.getLayoutParams()).leftMargin = targetCenter;
        }
        // Gravity.TOP with x 0 places the full-width popup at vertical offset y. The arrow's left
        // margin was set to the target's horizontal center just above.
        popupWindow.showAtLocation((View) targetView.getParent(), Gravity.TOP, 0, y);

        popupWindow.update();
    }

    private int popupMaxY;

    /**
     * Shows the shared popup next to any view sent on the bus, outside any tip sequence. The
     * event's ontouchDismiss value decides whether touches close it.
     */
    @Receive(tag = "show_user_guide")
    public void onShowGuideEvent(UserGuideEventEntity eventEntity) {
        ensurePopup();
        if (guideView == null) {
            inflateContent();
        }
        try {
            positionPopup(eventEntity.view);
        } catch (Throwable throwable) {
            JoinPoint joinPoint = Factory.makeJP(showGuideEventHandlerPart, this, null, throwable);
            EventHandler.getInstance().logHandlerException(joinPoint);
        }
        touchDismiss = eventEntity.ontouchDismiss;
        tipTextView.setText(eventEntity.content);
    }

    /**
     * Height of the current activity's decor view, taken from CommonLibraryApp and used as the
     * bottom edge of the visible window.
     */
    private int getDecorHeight() {
        return CommonLibraryApp.getInstance().getCurrentActivity().getWindow().getDecorView().getHeight();
    }

    /**
     * Scrolls the nearest ScrollView ancestor by the overflow plus the target's height. Without
     * such an ancestor nothing is scrolled.
     */
    private void scrollParentBy(View targetView, int overflow) {
        ScrollView scrollView = null;
        for (ViewParent parent = targetView.getParent(); parent != null && scrollView == null; parent = parent.getParent()) {
            if (parent instanceof ScrollView) {
                scrollView = (ScrollView) parent;
            }
        }
        if (scrollView != null) {
            scrollView.smoothScrollBy(0, overflow + targetView.getHeight());
        }
    }

    /**
     * Builds the single PopupWindow lazily: full screen width, content height, focusable.
     */
    private void ensurePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getPopupContent(), DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dismisses on finger lift only when touchDismiss allows it.
                    if (event.getAction() == MotionEvent.ACTION_UP && touchDismiss){
                        dismissGuide();
                    }
                    //提示未处理的触摸事件转发给当前 Activity
                    if (!guideView.dispatchTouchEvent(event)){
                        // Popup-local coordinates are replaced with raw screen coordinates before
                        // the activity receives the event.
                        event.setLocation(event.getRawX(), event.getRawY());
                        CommonLibraryApp.getInstance().getCurrentActivity().dispatchTouchEvent(event);
                    }

                    // Only ACTION_DOWN is reported as handled.
                    return event.getAction() == MotionEvent.ACTION_DOWN;
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
        }
    }

    /**
     * A View can have only one parent, so guideView is detached from any previous parent before a
     * new popup takes it.
     */
    private View getPopupContent(){
        if (guideView == null){
            inflateContent();
        }else if (guideView.getParent() != null){
            ((ViewGroup)guideView.getParent()).removeView(guideView);
        }
        return guideView;
    }

    private void inflateContent() {
        // Inflates the tip layout and caches its children. The close icon's listener is built with
        // this manager.
        guideView = View.inflate(CommonLibraryApp.getInstance(), R.layout.view_user_guide_tip, null);
        triangleDownView = (ImageView) guideView.findViewById(R.id.iv_user_guide_tip_triangle_down);
        triangleUpView = (ImageView) guideView.findViewById(R.id.iv_user_guide_tip_triangle_up);
        ImageView closeView = (ImageView) guideView.findViewById(R.id.iv_user_guide_tip_close);
        tipTextView = (TextView) guideView.findViewById(R.id.tv_user_guide_tip_text);
        backgroundView = guideView.findViewById(R.id.ll_bg);

        closeView.setOnClickListener(UserGuideManager$$Lambda$6.create(this));
    }

    static void onCloseClick(UserGuideManager manager, View view) {
        manager.dismissGuide();
    }

    /**
     * Acts only when the popup is showing, and failures are reported to EventHandler. Dismissal
     * fires the popup's current OnDismissListener.
     */
    final void dismissGuide() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Throwable throwable) {
                JoinPoint joinPoint = Factory.makeJP(dismissHandlerPart, this, null, throwable);
                EventHandler.getInstance().logHandlerException(joinPoint);
            }
        }
    }

    /**
     * Builds an Intent for the in-app call-phone guide page. It returns null, after logging, when
     * NativePageJumpManager throws NullReturnException.
     */
    public Intent createCallPhoneIntent()  {
        Intent pageJump = null;
        try {
            pageJump = NativePageJumpManager.getInstance().createIntent(CommonLibraryApp.getInstance(), "ymtpage://com.cyrotec.app.mass/guide_call_phone");
        } catch (NativePageJumpManager.NullReturnException e) {
            JoinPoint joinPoint = Factory.makeJP(callPhoneHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(joinPoint);
            e.printStackTrace();
        }
        return pageJump;
    }

    /**
     * Returns false until loadConfig has stored a config.
     */
    public boolean isMatchTestMode() {
        return guideConfig != null && guideConfig.isMatchTest();
    }
}
