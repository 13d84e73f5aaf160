/*
 * Lays out its children left to right in rows that wrap when the next child would pass the width,
 * with MARGIN_W between neighbours and MARGIN_H between rows. onMeasure and onLayout repeat the
 * same row arithmetic. onMeasure hides children beyond row maxRaw and sizes the group to the rows
 * shown. onLayout places each child and, at the first child past maxRaw, hides the child before it
 * and inserts addMoreButton at that index. Tapping that button calls addMore, which lifts the
 * limit and removes the button.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.util.DisplayUtil;

public class FlowRadioGroup extends RadioGroup implements View.OnClickListener {
	private int MARGIN_H = DisplayUtil.dip2px(10);
	private int MARGIN_W = DisplayUtil.dip2px(6);
	/**
	 * Highest row, counted from 1, whose children stay shown; Integer.MAX_VALUE means no limit.
	 */
	private int maxRaw = Integer.MAX_VALUE;
	private RadioButton addMoreButton;
	/**
	 * Set once onLayout inserts addMoreButton, so the button goes in only once.
	 */
	private Boolean isHasAddMoreBtn = false;

	{
		// The "more" button that onLayout puts in place of the last shown entry; a tap calls addMore.
		addMoreButton = new RadioButton(getContext());
		addMoreButton.setText("更多");
		addMoreButton.setOnClickListener(this);
	}

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 展开更多
	 */
	public void addMore() {
		maxRaw = Integer.MAX_VALUE;
		removeView(addMoreButton);
		invalidate();

	}

	/**
	 * 设置H方向的间距
	 * 
	 * @param marginH
	 */
	public void setMARGIN_H(int marginH) {
		this.MARGIN_H = marginH;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int start = 1;
		int raw_width = 0;
		int height = 0;
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			// Every pass makes the child visible again, so raising maxRaw brings back hidden
			// children; the limit is checked against the row reached so far.
			view.setVisibility(View.VISIBLE);
			if (start > maxRaw) {
				view.setVisibility(View.GONE);
			}
			if (view.getVisibility() != View.GONE) {
				// Both specs 0 mean UNSPECIFIED, so each child takes its own preferred size.
				view.measure(0, 0);
				int temp_width = view.getMeasuredWidth();
				int temp_height = view.getMeasuredHeight();

				raw_width += temp_width;
				// Each row is taken to be as tall as the current child. For example, row 3 of 40px
				// children with MARGIN_H 20 gives 3*40+2*20 = 160.
				height = start * temp_height + MARGIN_H * (start - 1);

				// A child that no longer fits opens a new row; index > 0 keeps the first child on
				// row one even if it is too wide.
				if (index > 0 && raw_width + getPaddingLeft() + getPaddingRight() > widthSize) {
					raw_width = temp_width;
					start++;
					if (start <= maxRaw) {
						height = start * temp_height + MARGIN_H * (start - 1);
					}
				}
				// The gap is added only while it still fits, so a full row gets no trailing
				// margin.
				if (raw_width + MARGIN_W + getPaddingLeft()
						+ getPaddingRight() <= widthSize) {
					raw_width += MARGIN_W;
				}

			}

		}

		setMeasuredDimension(widthSize, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// Here raw_width is the content width, and raw_left is the right edge of the current
		// child.
		int raw_width = r - getPaddingRight() - l - getPaddingLeft();
		int start = 1;
		int raw_left = getPaddingLeft();
		int raw_top = getPaddingTop();

		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			view.setVisibility(View.VISIBLE);
			if (view.getVisibility() == View.GONE)
				continue;
			int height = view.getMeasuredHeight();
			int wid = view.getMeasuredWidth();
			raw_left += wid;
			raw_top = getPaddingTop() + start * height + MARGIN_H * (start - 1);

			if (index > 0 && raw_left - getPaddingLeft() > raw_width) {
				raw_left = getPaddingLeft() + wid;
				start++;
				raw_top = getPaddingTop() + start * height + MARGIN_H
						* (start - 1);
			}
			if(start>maxRaw){
				if (!isHasAddMoreBtn) {
					isHasAddMoreBtn = true;
					View previousView = getChildAt(index - 1);
					addMoreButton.layout(previousView.getLeft(),
							previousView.getTop(), previousView.getRight(),previousView.getBottom()
							);
					previousView.setVisibility(View.GONE);
					addView(addMoreButton,index-1);
				}
				view.setVisibility(View.GONE);
			}
			view.layout(raw_left - wid, raw_top - height, raw_left, raw_top);
			if(raw_left-getPaddingLeft()+MARGIN_W<=raw_width){
				raw_left += MARGIN_W;
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == addMoreButton) {
			addMore();
		}
	}

	public int getMaxRaw() {
		return maxRaw;
	}

	public void setMaxRaw(int maxRaw) {
		this.maxRaw = maxRaw;
	}

	public void releaseLimitRaw(){
		this.maxRaw = Integer.MAX_VALUE;
		requestLayout();
	}
}
