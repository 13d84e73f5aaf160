/*
 * Title bar view that inflates a back text, a title, a menu image, an action text and a divider
 * line, then sets them up from XML attributes. The action attribute chooses which of the action
 * text and menu image shows. In menu mode the image opens a MenuWindow, which is created lazily
 * with whatever adapter is held at that moment. Back clicks call onBackPressed on a hosting
 * Activity. doScrollMode ties the bar to a scroll view: the background fades in with scroll
 * offset, and text and icons switch between white and colored styles past a threshold.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

public class TitleBar extends FrameLayout {
    private TextView tv_title_bar_title;
    private TextView tv_title_bar_back;
    private ImageView iv_title_bar_menu;
    private TextView tv_title_bar_action;
    /**
     * Created on the first showMenu call and reused by later calls.
     */
    private MenuWindow mMenuWindow;
    private MenuWindow.IMenuAdapter mMenuAdapter;
    private View view_space_line;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attribute setters below, because it inflates the child views they
        // write to.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Defaults to ACTION_NONE, which hides both action views when the attribute is absent.
        int action = a.getInt(R.styleable.TitleBar_action, ACTION_NONE);
        String titleText = a.getString(R.styleable.TitleBar_titleText);
        String buttonText = a.getString(R.styleable.TitleBar_buttonText);
        String subTitle = a.getString(R.styleable.TitleBar_subTitle);
        initActionView(action);
        setSubTitle(subTitle);
        setTitleText(titleText);
        setButtonText(buttonText);
        a.recycle();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        tv_title_bar_back.setBackgroundResource(resid);
        view_space_line.setBackgroundResource(resid);
        ((ViewGroup) tv_title_bar_back.getParent()).setBackgroundResource(resid);
    }

    public static final int ACTION_NONE = 0;
    public static final int ACTION_BUTTON = 1;
    public static final int ACTION_IMAGE = 2;
    public static final int ACTION_MENU = 3;

    private void initActionView(int actionType) {
        // Values outside the four constants leave the visibilities as the layout defines them.
        switch (actionType) {
            case ACTION_NONE:
                iv_title_bar_menu.setVisibility(View.GONE);
                tv_title_bar_action.setVisibility(View.GONE);
                break;
            case ACTION_BUTTON:
                iv_title_bar_menu.setVisibility(View.GONE);
                tv_title_bar_action.setVisibility(View.VISIBLE);
                break;
            case ACTION_IMAGE:
                tv_title_bar_action.setVisibility(View.GONE);
                iv_title_bar_menu.setVisibility(View.VISIBLE);
                break;
            case ACTION_MENU:
                tv_title_bar_action.setVisibility(View.GONE);
                iv_title_bar_menu.setVisibility(View.VISIBLE);
                // Only menu mode wires the image to showMenu; in image mode callers attach their
                // own listener through getMenuView.
                iv_title_bar_menu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu();
                    }
                });
                break;
        }
    }

    public void setMenuAdapter(MenuWindow.IMenuAdapter menuAdapter) {
        mMenuAdapter = menuAdapter;
    }

    public void showMenu() {
        // The adapter is bound only when the window is first created, so setMenuAdapter called
        // after the first showMenu does not reach the window.
        if (mMenuWindow == null) {
            mMenuWindow = new MenuWindow(getContext());
            mMenuWindow.setMenuAdapter(mMenuAdapter);
        }
        mMenuWindow.show(iv_title_bar_menu);
    }

    public void dismissMenuWindow(){
        // Requires showMenu to have run at least once, since that is where the window is created.
        mMenuWindow.dismiss();
    }

    private void init() {
        // A context that implements IMenuAdapter becomes the default adapter, and setMenuAdapter
        // replaces it.
        if (getContext() instanceof MenuWindow.IMenuAdapter) {
            mMenuAdapter = ((MenuWindow.IMenuAdapter) getContext());
        }
        inflate(getContext(), R.layout.view_title_bar, this);
        view_space_line = findViewById(R.id.view_space_line);
        tv_title_bar_back = (TextView) findViewById(R.id.tv_title_bar_back);
        tv_title_bar_title = (TextView) findViewById(R.id.app_header_text);
        iv_title_bar_menu = (ImageView) findViewById(R.id.iv_title_bar_menu);
        tv_title_bar_action = (TextView) findViewById(R.id.tv_title_bar_action);
        tv_title_bar_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside an Activity context the back view does nothing when clicked.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public TextView getActionButton() {
        return tv_title_bar_action;
    }

    public ImageView getMenuView() {
        return iv_title_bar_menu;
    }

    public TextView getBackView() {
        return tv_title_bar_back;
    }

    public TextView getTitleView() {
        return tv_title_bar_title;
    }

    public void setButtonText(CharSequence text) {
        tv_title_bar_action.setText(text);
    }

    public void setTitleText(CharSequence text) {
        tv_title_bar_title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        // The subtitle is shown in the back view, beside its arrow icon.
        tv_title_bar_back.setText(text);
    }

    public void setActionImage(int iconId) {
        // Makes the action text visible in any action mode and puts the icon left of its text.
        tv_title_bar_action.setVisibility(VISIBLE);
        tv_title_bar_action.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    public void doScrollMode(final int scrollRange, final NoScroll2GetChildChangeScrollView scrollView) {
        scrollView.setOnScrollChangedListener(new NoScroll2GetChildChangeScrollView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                doOnScroll(t, scrollRange);
            }
        });
        // Applies the state for offset 0 at once, giving a transparent background with white text
        // and icons before any scroll event.
        doOnScroll(0, scrollRange);
    }

    private void doOnScroll(int currentScrollHeight, int scrollRange) {
        // Fraction of scrollRange already scrolled; for example, a range of 400 and an offset of
        // 100 give 0.25.
        float currentScrollHeightPercent = (float) currentScrollHeight / scrollRange;
        // With no background yet, a color_fafafa background is installed and the children are made
        // transparent, so only the bar's own background fades.
        if (getBackground() == null) {
            super.setBackgroundResource(R.color.color_fafafa);
            tv_title_bar_back.setBackgroundResource(android.R.color.transparent);
            tv_title_bar_action.setBackgroundResource(android.R.color.transparent);
            ((View)tv_title_bar_back.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        if (currentScrollHeightPercent < 0) {
            currentScrollHeightPercent = 0;
        }
        // A fraction of 0.25 gives alpha 63; an offset past the range, such as 600 of 400, gives
        // 1.5 and alpha 382, which the next line caps at 255.
        int alpha = (int) (255 * currentScrollHeightPercent);
        // mutate keeps the alpha change from spreading to other views that share the same drawable
        // state.
        getBackground().mutate().setAlpha(alpha >= 255 ? 255 : alpha);

        // Past 65% of the range, for example an offset of 300 of 400, icons and text switch to the
        // dark or colored set and the divider shows; otherwise they stay white and the divider is
        // invisible but keeps its space.
        if (currentScrollHeightPercent > 0.65F) {
            iv_title_bar_menu.setImageResource(R.drawable.icon_right_more_gred);
            tv_title_bar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back, 0, 0, 0);
            tv_title_bar_title.setTextColor(getResources().getColor(R.color.color_00ac8b));
            tv_title_bar_action.setTextColor(getResources().getColor(R.color.color_00ac8b));
            view_space_line.setVisibility(VISIBLE);
        } else {
            tv_title_bar_title.setTextColor(Color.WHITE);
            tv_title_bar_action.setTextColor(Color.WHITE);
            iv_title_bar_menu.setImageResource(R.drawable.icon_right_more_white);
            tv_title_bar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back_white, 0, 0, 0);
            view_space_line.setVisibility(View.INVISIBLE);
        }
    }
}
