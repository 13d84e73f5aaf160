/*
 * Shows a centered confirm/cancel dialog whose title and message are parsed as HTML. Button texts
 * and click listeners can be set before or after show(). They are kept in fields and applied at
 * once if the button views already exist, or in onCreate otherwise, so the order of these calls
 * does not matter.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

public class CommonPopupAlertDialog extends Dialog{

    private Context context;

    private String title;
    private String message;

    private View.OnClickListener positiveListener ;
    private View.OnClickListener negativeListener;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private TextView tv_alert_title;
    private TextView tv_alert_message;
    private TextView btn_alert_confirm;
    private TextView btn_alert_cancel;

    public CommonPopupAlertDialog(Context context, String title, String message) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.title = title;
        this.message = message;

        // The window is adjusted in the constructor: copyFrom keeps the window's current
        // attributes, and only gravity, width (the px_628 dimension) and height are overridden
        // before setAttributes.
        final WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        final Window window = getWindow();
        wl.copyFrom(window.getAttributes());

        wl.gravity = Gravity.CENTER;
        wl.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In onCreate this replaces the px_628 width set in the constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.view_alert_dialog);

        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        // Html.fromHtml lets the title and message carry markup such as bold tags or line breaks.
        tv_alert_title.setText(Html.fromHtml(title));

        tv_alert_message = (TextView) findViewById(R.id.tv_alert_message);
        tv_alert_message.setText(Html.fromHtml(message));

        btn_alert_confirm = (TextView) findViewById(R.id.btn_alert_confirm);
        btn_alert_cancel = (TextView) findViewById(R.id.btn_alert_cancel);

        // Texts and listeners stored before the views existed are applied here, once
        // setContentView has created the buttons.
        if (positiveText != null) {
            btn_alert_confirm.setText(positiveText);
        }
        // A null listener skips setOnClickListener, leaving the button with whatever the layout
        // gave it.
        if (positiveListener != null) {
            btn_alert_confirm.setOnClickListener(positiveListener);
        }

        if (negativeText != null) {
            btn_alert_cancel.setText(negativeText);
        }
        if (negativeListener != null) {
            btn_alert_cancel.setOnClickListener(negativeListener);
        }

    }

    /**
     * The button fields stay null until onCreate runs; before show() the text and listener are
     * only stored, and onCreate applies them.
     */
    public void setPositiveButton(CharSequence text, final View.OnClickListener listener) {
        this.positiveListener = listener;
        this.positiveText = text;
        if (btn_alert_confirm == null) {
            return;
        }

        btn_alert_confirm.setText(text);
        btn_alert_confirm.setOnClickListener(positiveListener);
    }

    /**
     * Mirrors setPositiveButton for the cancel button: the values are stored first so onCreate can
     * apply them, and they are applied directly when the view already exists.
     */
    public void setNegativeButton(CharSequence text, final View.OnClickListener listener) {
        this.negativeListener = listener;
        this.negativeText = text;
        if (btn_alert_cancel == null) {
            return;
        }

        btn_alert_cancel.setText(text);
        btn_alert_cancel.setOnClickListener(negativeListener);
    }

}
