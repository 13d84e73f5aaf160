/*
 * Shows a non-cancelable centered notice with a title and an HTML description, and closes it after
 * a countdown. onCreate sizes the window, fills in the texts and starts a CountDownTimer. When the
 * timer finishes, the dialog cancels itself and calls the optional
 * ICommonPopupFloatWindowCountDown passed to show.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

public class CommonPopupFloatWindow extends Dialog{
    private static final int DEFAULT_COUNT_DOWN_SECOND = 2;

    private Context context;
    private String floatWindowTitle;
    private String floatWindowDesc;

    private int displayTime;

    private ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown;

    public CommonPopupFloatWindow(Context context, String floatWindowTitle, String floatWindowDesc, int time) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.floatWindowTitle = floatWindowTitle;
        this.floatWindowDesc = floatWindowDesc;
        this.displayTime = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gravity and a px_628 by px_346 size are set on a fresh LayoutParams before the content
        // view is inflated.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER;
        wl.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        wl.height = context.getResources().getDimensionPixelSize(R.dimen.px_346);
        getWindow().setAttributes(wl);
        setContentView(R.layout.view_common_popup_float_window);

        ((TextView)findViewById(R.id.tv_popup_type_float_window_title)).setText(floatWindowTitle);

        ((TextView)findViewById(R.id.tv_popup_type_float_window_desc)).setText(Html.fromHtml(floatWindowDesc));

        setCancelable(false);//设置不能被取消

        // The countdown lasts displayTime seconds but never less than two: a displayTime of 5
        // gives 5000 ms, while 1, 0 or a negative value give 2000 ms.
        int countDownSecond = DEFAULT_COUNT_DOWN_SECOND;

        if (displayTime > countDownSecond) {
            countDownSecond = displayTime;
        }

        //倒计时
        new FlowWindowCountDownTimer(countDownSecond * 1000, 1000).start();//初始化秒表
    }

    /**
     * The callback is stored after super.show(); onFinish reads it only when the timer ends, so it
     * is seen as long as it is set before the countdown runs out.
     */
    public void show(ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown) {
        super.show();
        this.commonPopupFloatWindowCountDown = commonPopupFloatWindowCountDown;
    }

    /**
     * 自定义类继承CountDownTimer类，实现方法。
     */
    private class FlowWindowCountDownTimer extends CountDownTimer {

        public FlowWindowCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // cancel() closes the dialog before the callback runs; any Throwable from either step
            // is swallowed, so a failure in cancel also skips the callback.
            try {
                CommonPopupFloatWindow.this.cancel(); //关闭弹框
                if (commonPopupFloatWindowCountDown != null) {
                    commonPopupFloatWindowCountDown.onFinish();
                }
            } catch (Throwable e) {

            }

        }
    }

    /**
     * Implemented by callers of show to learn when the countdown has closed the window.
     */
    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }
}
