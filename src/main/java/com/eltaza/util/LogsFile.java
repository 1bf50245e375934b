/*
 * Access to the crash log file Keys.File_Logs in the app's private files directory: getLogs reads
 * it as UTF-8 text and deleteLogs removes it.
 */
package com.eltaza.util;

import android.content.Context;

import com.eltaza.data.Keys;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 崩溃日志文件 Keys.File_Logs, 位于应用的 files 目录
 */
public class LogsFile {
	private final String TAG = getClass().getSimpleName();
	private final File file;
	/** 以读取 (true) 或清除 (false) 打开 */
	private final boolean isRead;

	public LogsFile(Context context, boolean isRead) {
		this.file = new File(context.getFilesDir(), Keys.File_Logs);
		// isRead only gates getLogs; deleteLogs works in either mode.
		this.isRead = isRead;
	}

	/**
	 * @return 日志内容, 无日志时返回 null
	 */
	public String getLogs() {
		// Returns null when the file was opened for clearing, when the file is missing or empty,
		// and when reading fails.
		if (!isRead || !file.exists() || file.length() == 0) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogSwitch.e(TAG, "getLogs", e);
			return null;
		}
	}

	public void deleteLogs() {
		// A missing file is not an error; only a failed delete of an existing file is logged.
		if (file.exists() && !file.delete()) {
			LogSwitch.e(TAG, "deleteLogs", "删除失败");
		}
	}
}
