/*
 * Shows four tappable slots, each a FrameLayout around a TextView, inflated by init from
 * view_four_button. The attribute constructor first applies a preset picked by style_mode and then
 * applies any per-slot text colour, icon, background and text from XML. XML values replace the
 * preset, while absent ones leave it standing, because each setter changes only the slots it gets
 * a non-null value for. Taps reach onClick, which turns the clicked view into BTN_1 to BTN_4 and
 * passes it to the listener set through setOnButtonItemClickListener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

public class FourButton extends FrameLayout implements View.OnClickListener {

    /**
     * Slot indexes passed to IOnButtonItemClick, in slot order; onClick passes -1 for a view that
     * matches none of the four.
     */
    public static final int BTN_1 = 0;
    public static final int BTN_2 = 1;
    public static final int BTN_3 = 2;
    public static final int BTN_4 = 3;

    /**
     * Text views of the slots; they carry the text, icon and text colour.
     */
    private TextView bt_four_button_1;
    private TextView bt_four_button_2;
    private TextView bt_four_button_3;
    private TextView bt_four_button_4;
    /**
     * Frames of the slots; they carry the background and get the click listener.
     */
    private FrameLayout fl_four_button_btn1;
    private FrameLayout fl_four_button_btn2;
    private FrameLayout fl_four_button_btn3;
    private FrameLayout fl_four_button_btn4;

    public FourButton(Context context) {
        super(context);
        // This constructor only inflates, so the slots show what the layout itself defines.
        init();
    }

    public FourButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init has to run first, since every setter below writes to the views it looks up.
        init();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FourButton);
        //设置模式
        int mode = a.getInt(R.styleable.FourButton_style_mode, -1);
        setBtnWithStyle(mode);

        //获取各个按钮的文字
        CharSequence btn_1_text = a.getText(R.styleable.FourButton_btn_1_text);
        CharSequence btn_2_text = a.getText(R.styleable.FourButton_btn_2_text);
        CharSequence btn_3_text = a.getText(R.styleable.FourButton_btn_3_text);
        CharSequence btn_4_text = a.getText(R.styleable.FourButton_btn_4_text);

        //获取各个按钮的背景
        Drawable btn_1_background = a.getDrawable(R.styleable.FourButton_btn_1_background);
        Drawable btn_2_background = a.getDrawable(R.styleable.FourButton_btn_2_background);
        Drawable btn_3_background = a.getDrawable(R.styleable.FourButton_btn_3_background);
        Drawable btn_4_background = a.getDrawable(R.styleable.FourButton_btn_4_background);

        //获取各个按钮的小图标
        Drawable btn_1_icon = a.getDrawable(R.styleable.FourButton_btn_1_icon);
        Drawable btn_2_icon = a.getDrawable(R.styleable.FourButton_btn_2_icon);
        Drawable btn_3_icon = a.getDrawable(R.styleable.FourButton_btn_3_icon);
        Drawable btn_4_icon = a.getDrawable(R.styleable.FourButton_btn_4_icon);

        //获取文字的选择器
        ColorStateList btn_1_textColor = a.getColorStateList(R.styleable.FourButton_btn_1_textColor);
        ColorStateList btn_2_textColor = a.getColorStateList(R.styleable.FourButton_btn_2_textColor);
        ColorStateList btn_3_textColor = a.getColorStateList(R.styleable.FourButton_btn_3_textColor);
        ColorStateList btn_4_textColor = a.getColorStateList(R.styleable.FourButton_btn_4_textColor);

        // Every value is read before recycle, because the TypedArray must not be used after it.
        a.recycle();

        // Each setter skips null values, so any attribute left out keeps what the preset or the
        // layout gave that slot.
        setBtnTextColor(btn_1_textColor,btn_2_textColor,btn_3_textColor,btn_4_textColor);
        setBtnIcon(btn_1_icon, btn_2_icon, btn_3_icon, btn_4_icon);
        setBtnBackground(btn_1_background, btn_2_background, btn_3_background, btn_4_background);
        setBtnText(btn_1_text,btn_2_text, btn_3_text,btn_4_text);
    }

    /**
     * 设置按钮上的text
     * @param btn_1_text
     * @param btn_2_text
     * @param btn_3_text
     * @param btn_4_text
     */
    private void setBtnText(CharSequence btn_1_text, CharSequence btn_2_text, CharSequence btn_3_text, CharSequence btn_4_text) {
        // TextUtils.isEmpty treats null and empty text alike, so text can be set here but never
        // cleared.
        if(!TextUtils.isEmpty(btn_1_text)){
            bt_four_button_1.setText(btn_1_text);
        }
        if(!TextUtils.isEmpty(btn_2_text)){
            bt_four_button_2.setText(btn_2_text);
        }
        if(!TextUtils.isEmpty(btn_3_text)){
            bt_four_button_3.setText(btn_3_text);
        }
        if(!TextUtils.isEmpty(btn_4_text)){
            bt_four_button_4.setText(btn_4_text);
        }
    }

    /**
     * 设置背景
     * @param btn_1_background
     * @param btn_2_background
     * @param btn_3_background
     * @param btn_4_background
     */
    private void setBtnBackground(Drawable btn_1_background, Drawable btn_2_background, Drawable btn_3_background, Drawable btn_4_background) {
        // Backgrounds go on the frames, not the text views, so they cover the whole slot;
        // setBackgroundDrawable is the older name of setBackground.
        if(btn_1_background != null){
            fl_four_button_btn1.setBackgroundDrawable(btn_1_background);
        }
        if(btn_2_background != null){
            fl_four_button_btn2.setBackgroundDrawable(btn_2_background);
        }
        if(btn_3_background != null){
            fl_four_button_btn3.setBackgroundDrawable(btn_3_background);
        }
        if(btn_4_background != null){
            fl_four_button_btn4.setBackgroundDrawable(btn_4_background);
        }
    }

    /**
     * 设置小图标
     * @param btn_1_icon
     * @param btn_2_icon
     * @param btn_3_icon
     * @param btn_4_icon
     */
    private void setBtnIcon(Drawable btn_1_icon, Drawable btn_2_icon, Drawable btn_3_icon, Drawable btn_4_icon) {
        // Slots 1 and 2 put the icon above the text, and slots 3 and 4 put it to the left; the
        // drawable's intrinsic size sets its bounds.
        if(btn_1_icon != null){
            bt_four_button_1.setCompoundDrawablesWithIntrinsicBounds(null,btn_1_icon,null,null);
        }
        if(btn_2_icon != null){
            bt_four_button_2.setCompoundDrawablesWithIntrinsicBounds(null,btn_2_icon,null,null);
        }
        if(btn_3_icon != null){
            bt_four_button_3.setCompoundDrawablesWithIntrinsicBounds(btn_3_icon,null,null,null);
        }
        if(btn_4_icon != null){
            bt_four_button_4.setCompoundDrawablesWithIntrinsicBounds(btn_4_icon,null,null,null);
        }
    }

    /**
     * 设置字体选择器
     * @param btn_1_textColor
     * @param btn_2_textColor
     * @param btn_3_textColor
     * @param btn_4_textColor
     */
    private void setBtnTextColor(ColorStateList btn_1_textColor, ColorStateList btn_2_textColor, ColorStateList btn_3_textColor, ColorStateList btn_4_textColor) {
        // A ColorStateList lets the text colour change with the text view's state.
        if(btn_1_textColor != null){
            bt_four_button_1.setTextColor(btn_1_textColor);
        }
        if(btn_2_textColor != null){
            bt_four_button_2.setTextColor(btn_2_textColor);
        }
        if(btn_3_textColor != null){
            bt_four_button_3.setTextColor(btn_3_textColor);
        }
        if(btn_4_textColor != null){
            bt_four_button_4.setTextColor(btn_4_textColor);
        }
    }

    /**
     * 设置风格
     *
     * @param mode 模式 0  聊一聊 打电话 取消订单 接受订单模式   1 立即买 进店铺 聊一聊 打电话 模式
     */
    private void setBtnWithStyle(int mode) {
        Resources resources = getResources();
        // Presets go through the same setters, so their null entries leave a slot as the layout
        // defined it; any mode other than 0 or 1 changes nothing.
        switch (mode) {
            case 0:
                setBtnIcon(
                        resources.getDrawable(R.drawable.icon_chat),
                        resources.getDrawable(R.drawable.icon_call),
                        null,null
                );//图标
                setBtnText("聊一聊","打电话","取消订单","接受订单");//文案
                // In mode 0, only slot 3 gets a preset background and text colour.
                setBtnBackground(null,
                        null,
                        resources.getDrawable(R.drawable.selector_stroke_cfcfcf_to_ffffff),
                        null);//背景
                setBtnTextColor(null,null,resources.getColorStateList(R.color.color_333333),null);
                break;
            case 1:
                setBtnIcon(
                        resources.getDrawable(R.drawable.icon_buy),
                        resources.getDrawable(R.drawable.icon_shop),
                        resources.getDrawable(R.drawable.icon_bottom_chat),
                        resources.getDrawable(R.drawable.icon_bottom_dial));//图标
                // Mode 1 sets icons and text only; backgrounds and colours stay as laid out.
                setBtnText("立即买","进店铺","聊一聊","打电话");
                break;
            default :
        }
    }

    private void setBtnTextColor(Button bt, ColorStateList colorStateList) {
        if(colorStateList != null)
            bt.setTextColor(colorStateList);
    }

    private void init() {
        inflate(getContext(), R.layout.view_four_button, this);
        bt_four_button_1 = (TextView) findViewById(R.id.bt_four_button_1);
        bt_four_button_2 = (TextView) findViewById(R.id.bt_four_button_2);
        bt_four_button_3 = (TextView) findViewById(R.id.bt_four_button_3);
        bt_four_button_4 = (TextView) findViewById(R.id.bt_four_button_4);

        fl_four_button_btn1 = (FrameLayout) findViewById(R.id.fl_four_button_btn1);
        fl_four_button_btn2 = (FrameLayout) findViewById(R.id.fl_four_button_btn2);
        fl_four_button_btn3 = (FrameLayout) findViewById(R.id.fl_four_button_btn3);
        fl_four_button_btn4 = (FrameLayout) findViewById(R.id.fl_four_button_btn4);

        // Only the frames are registered here; onClick also accepts the text views and gives each
        // one the index of its frame.
        fl_four_button_btn1.setOnClickListener(this);
        fl_four_button_btn2.setOnClickListener(this);
        fl_four_button_btn3.setOnClickListener(this);
        fl_four_button_btn4.setOnClickListener(this);
    }

    /**
     * Receiver of slot taps; while it is null, taps are dropped.
     */
    private IOnButtonItemClick mOnButtonItemClick;
    public interface IOnButtonItemClick {
        /**
         * btn_id is BTN_1 to BTN_4 or -1, view is the clicked view, and fourBtn is the bar it
         * belongs to.
         */
        void onButtonItemClick(int btn_id, View view, FourButton fourBtn);
    }

    @Override
    public void onClick(View v) {
        // btn_id stays -1 if v is neither a slot frame nor its text view; the listener is still
        // called with that value.
        int btn_id = -1;
        if(v == bt_four_button_1 || v == fl_four_button_btn1){
            btn_id = BTN_1;
        }else if(v == bt_four_button_2 || v == fl_four_button_btn2){
            btn_id = BTN_2;
        }else if(v == bt_four_button_3 || v == fl_four_button_btn3){
            btn_id = BTN_3;
        }else if((v == bt_four_button_4 || v == fl_four_button_btn4)){
            btn_id = BTN_4;
        }

        if (mOnButtonItemClick != null) {
            mOnButtonItemClick.onButtonItemClick(btn_id, v, this);
        }
    }

    public void setOnButtonItemClickListener(IOnButtonItemClick onButtonItemClickListener) {
        this.mOnButtonItemClick = onButtonItemClickListener;
    }
}
