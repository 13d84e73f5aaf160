/*
 * Composite view that inflates a layout holding three buttons, each wrapped in its own
 * FrameLayout, and reports clicks on them through one callback. Construction runs init first to
 * inflate and look up the six child views. When the view is built from XML outside edit mode, the
 * constructor then applies each button's text, text color, wrapper background, left icon and text
 * size from styled attributes. onClick maps the clicked button to BTN_1, BTN_2 or BTN_3 and
 * forwards that index, the button and this view to the listener set through
 * setOnButtonItemClickListener. Getters and the background setters let callers change the buttons
 * after creation.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyrotec.basestyle.R;

public class ThreeButton extends FrameLayout implements View.OnClickListener {
    /**
     * Zero-based indices passed as whichBtn to IOnButtonItemClick, in the order of buttons 1, 2
     * and 3.
     */
    public static final int BTN_1 = 0;
    public static final int BTN_2 = 1;
    public static final int BTN_3 = 2;

    private Button bt_three_button_1;
    private Button bt_three_button_2;
    private Button bt_three_button_3;
    /**
     * Wrappers around each button: attribute backgrounds are set only here, while
     * setBtnXBackground sets both the wrapper and its button.
     */
    private FrameLayout fl_three_button_1;
    private FrameLayout fl_three_button_2;
    private FrameLayout fl_three_button_3;
    private IOnButtonItemClick mOnButtonItemClick;

    public ThreeButton(Context context) {
        super(context);
        init();
    }

    public ThreeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Styled attributes are read only at run time, so the layout editor shows the inflated
        // defaults.
        if (!isInEditMode()) {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThreeButton);
            bt_three_button_1.setText(a.getText(R.styleable.ThreeButton_btn1_text));
            bt_three_button_2.setText(a.getText(R.styleable.ThreeButton_btn2_text));
            bt_three_button_3.setText(a.getText(R.styleable.ThreeButton_btn3_text));

            // The helpers ignore null values, so an unset color, background or icon keeps what the
            // inflated layout defines.
            setBtnTextColor(bt_three_button_1, a.getColorStateList(R.styleable.ThreeButton_btn1_text_color));
            setBtnTextColor(bt_three_button_2, a.getColorStateList(R.styleable.ThreeButton_btn2_text_color));
            setBtnTextColor(bt_three_button_3, a.getColorStateList(R.styleable.ThreeButton_btn3_text_color));

            setBtnBackground(fl_three_button_1, a.getDrawable(R.styleable.ThreeButton_btn1_background));
            setBtnBackground(fl_three_button_2, a.getDrawable(R.styleable.ThreeButton_btn2_background));
            setBtnBackground(fl_three_button_3, a.getDrawable(R.styleable.ThreeButton_btn3_background));

            setBtnIcon(bt_three_button_1, a.getDrawable(R.styleable.ThreeButton_btn1_icon));
            setBtnIcon(bt_three_button_2, a.getDrawable(R.styleable.ThreeButton_btn2_icon));
            setBtnIcon(bt_three_button_3, a.getDrawable(R.styleable.ThreeButton_btn3_icon));

            // Unset sizes fall back to px_34 as pixels, and COMPLEX_UNIT_PX stops setTextSize from
            // scaling the already converted pixel value again.
            int defaultTextSize = res.getDimensionPixelSize(R.dimen.px_34);
            bt_three_button_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.ThreeButton_btn1_text_size, defaultTextSize));
            bt_three_button_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.ThreeButton_btn2_text_size, defaultTextSize));
            bt_three_button_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.ThreeButton_btn3_text_size, defaultTextSize));
            // Recycled after the last read, so the TypedArray must not be touched after this
            // point.
            a.recycle();
        }
    }

    private void setBtnIcon(Button button, Drawable drawable) {
        if (drawable != null) {
            // Places the icon left of the text at its intrinsic size.
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            int size = getResources().getDimensionPixelSize(R.dimen.px_44);
        }
    }

    private void setBtnBackground(View button, Drawable drawable) {
        if (drawable != null) {
            button.setBackgroundDrawable(drawable);
        }
    }

    private void setBtnTextColor(Button button, ColorStateList colors) {
        if (colors != null)
            button.setTextColor(colors);
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this view as parent, so the ids below must exist in view_three_button, and
        // the casts fail if they name other view types.
        inflate(getContext(), R.layout.view_three_button, this);
        bt_three_button_1 = (Button) findViewById(R.id.bt_three_button_1);
        bt_three_button_2 = (Button) findViewById(R.id.bt_three_button_2);
        bt_three_button_3 = (Button) findViewById(R.id.bt_three_button_3);
        fl_three_button_1 = (FrameLayout) findViewById(R.id.fl_three_button_1);
        fl_three_button_2 = (FrameLayout) findViewById(R.id.fl_three_button_2);
        fl_three_button_3 = (FrameLayout) findViewById(R.id.fl_three_button_3);
        // This view is the only click listener of the three buttons, so a listener set on a button
        // through getButton_1 and the like replaces it and bypasses the callback.
        bt_three_button_1.setOnClickListener(this);
        bt_three_button_2.setOnClickListener(this);
        bt_three_button_3.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Stays -1 only if v is none of the three buttons.
        int index = -1;
        if (v == bt_three_button_1) {
            index = BTN_1;
        } else if (v == bt_three_button_2) {
            index = BTN_2;
        } else if (v == bt_three_button_3) {
            index = BTN_3;
        }
        // Clicks are dropped while no listener has been set.
        if (mOnButtonItemClick != null) {
            mOnButtonItemClick.onButtonItemClick(index, ((Button) v), this);
        }
    }

    public void setOnButtonItemClickListener(IOnButtonItemClick onButtonItemClickListener) {
        this.mOnButtonItemClick = onButtonItemClickListener;
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setBtn1Background(int resId) {
        // Sets the same resource on the wrapper and the button, unlike the attribute path, which
        // sets only the wrapper.
        fl_three_button_1.setBackgroundResource(resId);
        bt_three_button_1.setBackgroundResource(resId);
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setBtn2Background(int resId) {
        fl_three_button_2.setBackgroundResource(resId);
        bt_three_button_2.setBackgroundResource(resId);
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setBtn3Background(int resId) {
        fl_three_button_3.setBackgroundResource(resId);
        bt_three_button_3.setBackgroundResource(resId);
    }


    public interface IOnButtonItemClick {
        /**
         * whichBtn is one of BTN_1 to BTN_3, and threeButton is the source container, so one
         * listener can serve several instances.
         */
        void onButtonItemClick(int whichBtn, Button button, ThreeButton threeButton);
    }

    /**
     * Returns the inflated button itself, so changes made through it apply to the shown view.
     */
    public Button getButton_1() {
        return bt_three_button_1;
    }

    public Button getButton_2() {
        return bt_three_button_2;
    }

    public Button getButton_3() {
        return bt_three_button_3;
    }
}
