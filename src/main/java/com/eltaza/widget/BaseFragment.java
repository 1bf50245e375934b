/*
 * Base class for the app's fragments. onCreateView has the subclass inflate its view, binds the
 * ButterKnife fields to it, then calls initWidget and then initData, so both can use the bound
 * views. A flag tracks EventBus registration, so onDestroy unregisters only a fragment that called
 * setEventBus. The remaining public methods forward to the host activity.
 */
package com.eltaza.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * 碎片基类: createView 后绑定 ButterKnife, 再执行 initWidget 和 initData; 其余方法交给所在的 BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
	private boolean isEventBus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 不传入 container: 以 attachToRoot 加载的布局也返回自身, 由 ViewPager 添加
		View view = createView(inflater, null, savedInstanceState);
		// Binding must come before initWidget and initData, because both read the annotated view
		// fields.
		ButterKnife.bind(this, view);
		initWidget(view);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag keeps onDestroy from unregistering a fragment that never registered.
		if (isEventBus) EventBus.getDefault().unregister(this);
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initWidget(View v);

	protected abstract void initData();

	/** 接收 EventBus 事件 */
	protected void setEventBus() {
		// The flag stops repeated calls from registering the fragment with EventBus a second time.
		if (!isEventBus) {
			isEventBus = true;
			EventBus.getDefault().register(this);
		}
	}

	private BaseActivity getBaseActivity() {
		// Every forwarding method below relies on this cast, so the hosting activity must extend
		// BaseActivity or a ClassCastException is thrown.
		return (BaseActivity) getActivity();
	}

	public void showWhitLoading(String show, boolean dismiss) {
		getBaseActivity().showWhitLoading(show, dismiss);
	}

	public void showLoadResult(String show) {
		getBaseActivity().showLoadResult(show);
	}

	public void dismissLoading() {
		getBaseActivity().dismissLoading();
	}

	public String getServer() {
		return getBaseActivity().getServer();
	}

	public String getStringByKey(String key) {
		return getBaseActivity().getStringByKey(key);
	}

	public void setStringByKey(String key, String value) {
		getBaseActivity().setStringByKey(key, value);
	}

	public <T> T getValuesByKey(String key, Class<T> clazz) {
		return getBaseActivity().getValuesByKey(key, clazz);
	}

	public void setValuesByKey(String key, Object value) {
		getBaseActivity().setValuesByKey(key, value);
	}
}
