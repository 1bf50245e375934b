/*
 * Scales a view tree written in pixels for a 720 px wide design to the real screen. The scale is
 * screen width divided by 720, and it is applied recursively to each view's fixed sizes, margins
 * and padding, and to the font size of text views.
 */
package com.eltaza.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按屏幕宽度与设计稿宽度的比例缩放布局中的尺寸、边距、内边距和字号 (布局以 px 按设计稿书写)
 */
public class ViewReset {
	/** 设计稿宽度 */
	private static final float Design_Width = 720f;

	public void setViewsSize(View view) {
		// For example, a 1080 px wide screen gives 1.5, so a 100 px width becomes 150.
		float scale = view.getResources().getDisplayMetrics().widthPixels / Design_Width;
		resize(view, scale);
	}

	private void resize(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as
			// they are.
			if (params.width > 0) params.width = Math.round(params.width * scale);
			if (params.height > 0) params.height = Math.round(params.height * scale);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
				margin.setMargins(Math.round(margin.leftMargin * scale), Math.round(margin.topMargin * scale),
						Math.round(margin.rightMargin * scale), Math.round(margin.bottomMargin * scale));
			}
		}
		view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
				Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// getTextSize is already in pixels, so the product is set back in px units.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		// The recursion reaches every descendant, and calling this twice on the same tree scales
		// it twice.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				resize(group.getChildAt(i), scale);
			}
		}
	}
}
