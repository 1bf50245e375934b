/*
 * Dialog shown on exit. One choice closes the TCP connection, clears the user session and exits
 * the app through ActivityManager. The other moves the task to the background. Both choices first
 * dismiss the dialog.
 */
package com.eltaza.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eltaza.data.UserSession;
import com.eltaza.net.TcpCenter;
import com.eltaza.util.ActivityManager;
import com.vehicle.yyt.R;

/**
 * 退出提示: 退出应用, 或转到后台运行
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
	private final Context context;

	public ExitDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exit);
		findViewById(R.id.layout_exit_textview_exit).setOnClickListener(this);
		findViewById(R.id.layout_exit_textview_background).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any other click, meaning the background option, takes the else branch, and its cast
		// requires the constructor's context to be an Activity.
		if (v.getId() == R.id.layout_exit_textview_exit) {
			TcpCenter.getInstance().isInitiativeClose = true;
			TcpCenter.getInstance().closeConnection();
			UserSession.getInstance().clean();
			ActivityManager.exitApplication();
		} else {
			((Activity) context).moveTaskToBack(true);
		}
	}
}
