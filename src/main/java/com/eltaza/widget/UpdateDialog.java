/*
 * A non-cancelable dialog whose button starts an OkHttp download of the URL given by
 * setDownloadUrl. The OkHttp callback runs off the main thread and writes the response to a file.
 * It reports only through the handler, which either shows the failure text and re-enables the
 * button, or dismisses the dialog and starts the package installer on the saved file.
 * setDownloadUrl must be called before the button is pressed.
 */
package com.eltaza.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.eltaza.data.Keys;
import com.eltaza.util.LogSwitch;
import com.vehicle.yyt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新: 下载安装包到 files/Keys.Path_apk 后打开安装
 */
public class UpdateDialog extends Dialog {
	private final String TAG = getClass().getSimpleName();
	private final Context context;
	private String downloadUrl;
	private TextView tvContent;
	private TextView tvUpdate;

	/**
	 * Message codes for the handler. A failure message carries no object; a finished download
	 * carries the written File in msg.obj.
	 */
	private final int Flag_DownloadFail = 0, Flag_Downloaded = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * dialog must be built on the main thread for these view updates.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Flag_DownloadFail:
					tvContent.setText(R.string.downloadfail);
					tvUpdate.setEnabled(true);
					break;
				case Flag_Downloaded:
					dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The authority is the package name plus ".fileprovider" and must match a
					// FileProvider declared by the app. The content URI and the read-grant flag
					// let the installer read a file in private storage.
					Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", (File) msg.obj);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(intent);
					break;
			}
		}
	};

	public UpdateDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_update);
		// Back and outside touches cannot close the dialog; it dismisses itself only after a
		// finished download.
		setCancelable(false);
		tvContent = (TextView) findViewById(R.id.layout_update_textview_content);
		tvUpdate = (TextView) findViewById(R.id.layout_update_textview_update);
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button prevents a second concurrent download; only the failure
				// message enables it again.
				tvUpdate.setEnabled(false);
				tvContent.setText(R.string.downloading);
				download();
			}
		});
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	private void download() {
		Request request = new Request.Builder().url(downloadUrl).build();
		new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(Flag_DownloadFail);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					handler.sendEmptyMessage(Flag_DownloadFail);
					return;
				}
				File dir = new File(context.getFilesDir(), Keys.Path_apk);
				// The file is named after the URL's last path segment, so ".../app-2.apk" is saved
				// as "app-2.apk".
				File file = new File(dir, Uri.parse(downloadUrl).getLastPathSegment());
				// A failed mkdirs is only logged. The FileOutputStream below then throws an
				// IOException, which is reported as a download failure.
				if (!dir.exists() && !dir.mkdirs()) LogSwitch.e(TAG, "download", "mkdirs");
				// try-with-resources closes both streams on every path. A read or write error
				// sends the failure message and skips the install message.
				try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
				} catch (IOException e) {
					LogSwitch.e(TAG, "download", e);
					handler.sendEmptyMessage(Flag_DownloadFail);
					return;
				}
				handler.sendMessage(handler.obtainMessage(Flag_Downloaded, file));
			}
		});
	}
}
