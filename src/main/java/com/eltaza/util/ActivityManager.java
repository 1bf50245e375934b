/*
 * Static registry of live activities, added in BaseActivity.onCreate and removed in onDestroy,
 * used to finish every page or every page but the newest.
 */
package com.eltaza.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面 (BaseActivity 创建时加入, 销毁时移除)
 */
public class ActivityManager {
	private static final List<Activity> listActivity = new ArrayList<>();

	public static void addActivity(Activity activity) {
		listActivity.add(activity);
	}

	public static void removeActivity(Activity activity) {
		listActivity.remove(activity);
	}

	public static int getLastActivitySize() {
		return listActivity.size();
	}

	/** 关闭除最后打开的页面以外的所有页面 */
	public static void exitWithoutLastActivity() {
		// Finishes each entry except the last one added, and does nothing with zero or one entry;
		// a copy is iterated so that removals from onDestroy cannot disturb the loop.
		for (Activity activity : new ArrayList<>(listActivity.subList(0, Math.max(0, listActivity.size() - 1)))) {
			activity.finish();
		}
	}

	/** 关闭所有页面, 退出应用 */
	public static void exitApplication() {
		// Iterates a copy for the same reason.
		for (Activity activity : new ArrayList<>(listActivity)) {
			activity.finish();
		}
	}
}
