/*
 * Small stateless device helpers: app version, screen size, Wi-Fi MAC address and hiding the soft
 * keyboard. The lookups that can fail log the exception and return a fallback value.
 */
package com.eltaza.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 常用工具
 */
public class BaseTool {
	private final String TAG = getClass().getSimpleName();

	/**
	 * @return {versionName, versionCode}
	 */
	public String[] getVertion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The version code is converted to a string so both values fit one array: index 0 is
			// the name, index 1 the code.
			return new String[]{info.versionName, String.valueOf(info.versionCode)};
		} catch (Exception e) {
			LogSwitch.e(TAG, "getVertion", e);
			// On failure the name is empty and the code is "0".
			return new String[]{"", "0"};
		}
	}

	/** 屏幕大小, 如 720x1280 */
	public String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first: a screen 720 wide and 1280 high gives "720x1280".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 无线网卡物理地址 */
	public String getMacAddress(Context context) {
		try {
			// Any exception here, such as a missing Wi-Fi service, gives an empty string.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			LogSwitch.e(TAG, "getMacAddress", e);
			return "";
		}
	}

	/** 隐藏软键盘 */
	public void hiddenKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view supplies the window token, and flag 0 hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
