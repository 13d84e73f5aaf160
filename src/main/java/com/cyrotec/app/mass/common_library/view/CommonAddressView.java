/*
 * Shows up to five locations as checkable buttons laid out in wrapping rows, reports a tapped
 * location to a listener, and lets callers read or set which buttons are checked. bindData
 * rebuilds the child views and the buttons array from a list. onMeasure and onLayout then place
 * the children left to right, starting a new row when the next child would pass the width inside
 * the padding. getValus, resetStatus and fillData work only on the buttons array, so they see the
 * buttons from the latest bindData call that had data.
 */
package com.cyrotec.app.mass.common_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressView extends LinearLayout {

    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_15);
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_15);
    private int maxLines = Integer.MAX_VALUE;
    private List<LocationEntity> selected = new ArrayList<LocationEntity>();
    private CompoundButton[] buttons;
    SelectLocationView.onLocationSecetedListener listener;

    public CommonAddressView(Context context) {
        super(context);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * With a non-empty list this makes the view visible and rebuilds its buttons. With a null or
     * empty list it only hides the view, so the buttons array from an earlier call stays in place
     * for getValus, resetStatus and fillData.
     */
    public void bindData(List<LocationEntity> data) {
        if (data != null && data.size() > 0) {
            this.setVisibility(VISIBLE);
            // Clearing the old children first makes a second bindData replace the buttons rather
            // than append to them.
            removeAllViews();
            // The array holds at most five buttons, matching the loop count below; for example,
            // eight locations give five buttons and entries six to eight are not shown.
            buttons = new CompoundButton[data.size() > 5 ? 5 : data.size()];
            int count=data.size()>5?5:data.size();

            int i;
            for (i = 0; i < count; i++) {
                final RadioButton btn = (RadioButton) LayoutInflater.from(this.getContext()).inflate(R.layout.view_common_address_button, null);
                btn.setText(data.get(i).getDisplayName());
                btn.setChecked(false);
                // The tag carries the LocationEntity that the click listener, getValus and
                // fillData read back; it is the only link from a button to its data.
                btn.setTag(data.get(i));
                addView(btn);
                buttons[i] = btn;

                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking and the callback both happen only when a listener is set, so a
                        // click with no listener does nothing beyond the button's own checked
                        // toggle.
                        if (listener != null) {
                            StatServiceUtil.trackEvent("publish_supply_click","function","common_address");
                            listener.onLocationSelected(((LocationEntity) btn.getTag()).getId(), (LocationEntity) btn.getTag(), ((LocationEntity) btn.getTag()).getDisplayName());
                        }

                    }
                });
            }

        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec's size whatever its mode, so this view always claims
        // the full offered width.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;
        int lines = 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (lines > maxLines) {
                child.setVisibility(GONE);
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measure(0,0) passes UNSPECIFIED specs, so each button reports its natural wrapped
            // size regardless of this view's width.
            child.measure(0,0);
            int widthSpace = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Per child, this adds its width and the horizontal spacing that follows it.
            lineWidth = lineWidth + widthSpace + horizontalSpacing;
            // Height is rows times the current child's height plus the gaps between rows, so
            // children are assumed to share one height; for example, two rows of 40px buttons with
            // 15px spacing give 2*40+15 = 95.
            lineHeight = lines * childHeight + (lines - 1) * verticalSpacing;
            // The trailing spacing is removed before comparing, because the last child on a row
            // needs no gap after it.
            if (lineWidth - horizontalSpacing > measuredWidth - getPaddingLeft() - getPaddingRight()) {//next line
                lines++;
                if (lines <= maxLines) {
                    lineHeight = lines * childHeight + (lines - 1) * verticalSpacing;
                }
                // The child that overflowed opens the new row, so the row's width restarts from
                // that child alone.
                lineWidth = widthSpace + horizontalSpacing;
            }
        }
        setMeasuredDimension(measuredWidth, getPaddingTop() + getPaddingBottom() + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Available width excludes both paddings, while lineWidth below starts at the left
        // padding, so the overflow test subtracts it again.
        int width = r - getPaddingRight() - l - getPaddingLeft();
        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();
        int lines = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            // lineWidth is now this child's right edge; the spacing is added only after the child
            // is placed.
            lineWidth += measuredWidth;
            lineHeight = getPaddingTop() + lines * measuredHeight + (lines - 1) * verticalSpacing;

            // On overflow the child moves to the start of the next row and the row bottom is
            // recomputed with one more row and one more vertical gap.
            if (lineWidth - getPaddingLeft() > width) {
                lineWidth = getPaddingLeft() + measuredWidth;
                lines++;
                lineHeight = getPaddingTop() + lines * measuredHeight + (lines - 1) * verticalSpacing;
            }

            if(lines>maxLines){
                child.setVisibility(GONE);
            }
            // lineHeight is the row's bottom edge, so each child sits at that bottom with its top
            // measuredHeight above it.
            child.layout(lineWidth - measuredWidth, lineHeight - measuredHeight, lineWidth, lineHeight);
            lineWidth += horizontalSpacing;
        }
    }

    /**
     * Rebuilds the shared selected list on each call and returns that same list object, so a later
     * call changes the contents of a list a caller already holds.
     */
    public List<LocationEntity> getValus() {
        selected.clear();
        if (buttons != null && buttons.length > 0) {
            for (CompoundButton cb:buttons) {
                if(cb.isChecked()){
                    selected.add((LocationEntity) cb.getTag());
                }
            }
        }
        return selected;
    }

    public void showError(String message) {
        ToastUtil.showError(message);
    }

    public void resetStatus() {
        if (buttons != null && buttons.length > 0) {
            for (CompoundButton cb:buttons) {
                cb.setChecked(false);
            }
        }
    }

    /**
     * Only checks buttons; buttons whose location is absent from the list keep their current
     * state, so call resetStatus first for an exact match.
     */
    public void fillData(List<LocationEntity> locations) {
        if(locations!=null&&locations.size()>0&&buttons!=null){
            for (CompoundButton cb:buttons) {
                // contains compares with LocationEntity.equals against the tag, so matching
                // depends on how that class defines equality.
                if(locations.contains(cb.getTag())){
                    cb.setChecked(true);
                }
            }
        }
    }

    public SelectLocationView.onLocationSecetedListener getListener() {
        return listener;
    }

    public void setListener(SelectLocationView.onLocationSecetedListener listener) {
        this.listener = listener;
    }
}
