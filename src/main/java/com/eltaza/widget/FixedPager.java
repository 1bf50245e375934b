/*
 * A ViewPager that ignores all touch input, so pages change only through setCurrentItem, and
 * always without animation.
 */
package com.eltaza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的 ViewPager, 只由标签切换页面
 */
public class FixedPager extends ViewPager {

	public FixedPager(Context context) {
		super(context);
	}

	public FixedPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// Passing smoothScroll false makes each one-argument page change jump straight to the
		// page.
		super.setCurrentItem(item, false);
	}
}
