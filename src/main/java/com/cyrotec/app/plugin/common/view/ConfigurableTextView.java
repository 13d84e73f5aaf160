/*
 * Sets the text from the view's android:text layout attribute, resolving string resources through
 * YmtPluginApp rather than the view's own context.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.YmtPluginApp;

/**
 * 方便插件化时使用的text.<br>
 * 可用来同时支持主应用的宿主环境和插件的运行环境
 * 
 * */
public class ConfigurableTextView extends TextView {

	private int textResid = -1;

	private String textString = "";

	private static final String NAME_SPACE = "http://schemas.android.com/apk/res/android"; // 命名空间 

	public ConfigurableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ConfigurableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(final Context context, final AttributeSet attrs) {
		// A resource reference yields a positive id; a literal string or a missing attribute gives
		// -1, and the raw attribute value is used instead.
		textResid = attrs.getAttributeResourceValue(NAME_SPACE, "text", -1);

		if (textResid <= 0) {
			textString = attrs.getAttributeValue(NAME_SPACE, "text");

			setText(textString);
		} else {
			// In layout preview YmtPluginApp is not consulted, so the text stays as the superclass
			// constructor set it.
			if (isInEditMode()) {
				return;
			}

			setText(YmtPluginApp.getInstance().getString(textResid));
		}

	}
}
