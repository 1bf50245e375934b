/*
 * Base for the app's pages. onCreate registers the page with ActivityManager and creates the
 * loading dialog. Subclasses call setContentView, which binds ButterKnife views and then runs
 * initWidget and initData, in that order. onStart sends the user to login and finishes the page
 * when there is no session user, unless the check is turned off. Also offers loading dialog
 * helpers, server addresses built from a stored comma-separated string, and SharedPreferences
 * storage of strings or of objects serialized with fastjson.
 */
package com.eltaza.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.activity.main.LoginActivity;
import com.alibaba.fastjson.JSON;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.util.ActivityManager;
import com.vehicle.yyt.R;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * 页面基类: setContentView 后绑定 ButterKnife, 再执行 initWidget 和 initData; 提供加载框、本地存储
 * (以 fastjson 存为 JSON)、服务器地址和会话检查 (无登录用户时转到登录页).
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * True by default; pages reachable without login turn it off through setNeedCheckSession.
	 */
	private boolean isNeedCheckSession = true;
	/**
	 * Records registration so onDestroy unregisters only a registered page and setEventBus never
	 * registers twice.
	 */
	private boolean isEventBus;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this);
		// Created before the subclass calls setContentView, so initData can show the loading
		// dialog right away.
		loadingDialog = new LoadingDialog(this, R.style.Dialog_Common);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding must come after the layout is set and before initWidget, which uses the bound
		// views.
		ButterKnife.bind(this);
		initWidget();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, so a page coming back to the foreground after the session was
		// cleaned also goes to login.
		if (isNeedCheckSession && UserSession.getInstance().getUserBean() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering events to a destroyed page.
		if (isEventBus) EventBus.getDefault().unregister(this);
		dismissLoading();
		ActivityManager.removeActivity(this);
	}

	protected abstract void initWidget();

	protected abstract void initData();

	/** 接收 EventBus 事件 */
	protected void setEventBus() {
		if (!isEventBus) {
			isEventBus = true;
			EventBus.getDefault().register(this);
		}
	}

	/** 是否检查会话 */
	protected void setNeedCheckSession(boolean isNeedCheckSession) {
		this.isNeedCheckSession = isNeedCheckSession;
	}

	public View getRootView() {
		return findViewById(android.R.id.content);
	}

	// ==============================加载框==================================

	public void showWhitLoading(String show, boolean dismiss) {
		// Skipped while the page is finishing, so no dialog is shown for a page that is closing.
		if (!isFinishing()) loadingDialog.showLoading(show, dismiss);
	}

	public void showLoadResult(String show) {
		if (!isFinishing()) loadingDialog.showResult(show);
	}

	/**
	 * @param isButton 带关闭按钮, 不自动消失
	 */
	public void showLoadResult(String show, boolean isButton) {
		// Without a button this is the plain result display; with one, the failure message stays
		// until the button is tapped.
		if (!isButton) {
			showLoadResult(show);
		} else if (!isFinishing()) {
			loadingDialog.showFailResult(show, getString(R.string.knowit), new LoadingDialog.ButtonListener() {
				@Override
				public void clicked() {
					dismissLoading();
				}
			});
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	// ==============================服务器地址==================================

	private String[] getAddress() {
		String address = getStringByKey(Keys.Local_ServerAddress);
		// With no saved address the default is used; the string is a comma list of host, login
		// port and center port.
		if (address == null) address = Keys.Address_Default;
		return address.split(",");
	}

	/** http://ip:登录端口 */
	public String getServer() {
		String[] ads = getAddress();
		return "http://" + ads[0] + ":" + ads[1];
	}

	/** 数据中心 ip:中心端口 */
	public String getCenter() {
		String[] ads = getAddress();
		// Index 2 is the center port; "h,8080,9000" gives "h:9000", the form
		// TcpCenter.initConnection expects.
		return ads[0] + ":" + ads[2];
	}

	// ==============================本地存储==================================

	public String getStringByKey(String key) {
		// Every value lives in the private Keys.Local_Setting preferences, and a missing key
		// returns null.
		return getSharedPreferences(Keys.Local_Setting, Context.MODE_PRIVATE).getString(key, null);
	}

	public void setStringByKey(String key, String value) {
		// apply() writes in the background, and putting a null value removes the key.
		getSharedPreferences(Keys.Local_Setting, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public <T> T getValuesByKey(String key, Class<T> clazz) {
		String json = getStringByKey(key);
		// Returns null for a missing key; otherwise fastjson parses the stored JSON into clazz.
		return json == null ? null : JSON.parseObject(json, clazz);
	}

	/** value 为 null 时删除 */
	public void setValuesByKey(String key, Object value) {
		setStringByKey(key, value == null ? null : JSON.toJSONString(value));
	}
}
