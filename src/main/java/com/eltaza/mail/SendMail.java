/*
 * Sends two kinds of plain-text mail through MailSender: the stored crash log and a repair work
 * order. sendException builds the crash mail via makeMail, returns early when no log exists, and
 * deletes the log only after a successful send. sendRepair appends device details to the caller's
 * text and returns the send result. Both paths fill in the same SMTP host, port, account and
 * addresses, then add app version and phone details gathered from the Context and Build.
 */
package com.eltaza.mail;

import android.content.Context;
import android.os.Build;

import com.eltaza.util.BaseTool;
import com.eltaza.util.LogSwitch;
import com.eltaza.util.LogsFile;
import com.vehicle.yyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendMail {
	/** TAG */
	private final String TAG = this.getClass().getSimpleName();
	/** Context */
	private final Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public SendMail(Context context) {
		this.context = context;
	}

	/**
	 * 将错误信息发送至邮箱
	 */
	public void sendException() {
		MailBean mailBean = makeMail();
		if (mailBean == null) {
			LogSwitch.i(TAG, "没有错误日志发送!");
			return;
		}
		boolean result = new MailSender().sendTextMail(mailBean);// 判断是否发送成功
		if (result) {
			// 发送成功删除日志文件
			new LogsFile(context, false).deleteLogs();
			LogSwitch.i(TAG, "已删除错误日志文件!");
		} else {
			LogSwitch.i(TAG, "错误日志发送失败!");
		}
	}

	/**
	 * 发送维修提醒
	 * 
	 * @param content
	 */
	public boolean sendRepair(String type, String content) {
		MailBean mailBean = new MailBean();
		// 设置邮箱服务器和收发邮箱
		mailBean.setMailServerHost("smtp.163.com");
		mailBean.setMailServerPort("25");
		mailBean.setValidate(true);
		mailBean.setToAddress("receiver@mail.example");
		mailBean.setUserName("MAIL_USER_PLACEHOLDER");
		mailBean.setUserPwd("MAIL_PASSWORD_PLACEHOLDER");
		mailBean.setFromAddress("sender@mail.example");
		// 设置邮件主题和内容
		String mailTheme = "车辆监控_自主工单_" + type;
		mailBean.setMailTheme(mailTheme);
		String mailContent = content;
		mailContent += "\n\n--------------------------手机信息--------------------------\n";
		// 设置属性信息
		mailContent += getLocalBasicInfo();
		mailBean.setMailContent(mailContent);
		// 发送邮件
		// The caller gets the raw send result. Unlike sendException, nothing is deleted or logged
		// here.
		return new MailSender().sendTextMail(mailBean);
	}
	
	/*
	 * ***************************************************************
	 * 组装需要发送的Mail
	 * ***************************************************************
	 */
	/**
	 * 创建MailBean
	 * 
	 * @return 返回MailBean，无日志时返回null
	 */
	private MailBean makeMail() {
		MailBean mailBean = new MailBean();
		// 设置邮箱服务器和收发邮箱
		mailBean.setMailServerHost("smtp.163.com");
		mailBean.setMailServerPort("25");
		mailBean.setValidate(true);
		mailBean.setToAddress("receiver@mail.example");
		mailBean.setUserName("MAIL_USER_PLACEHOLDER");
		mailBean.setUserPwd("MAIL_PASSWORD_PLACEHOLDER");
		mailBean.setFromAddress("sender@mail.example");
		// 设置邮件主题和内容
		String mailTheme = "Exception_Android_" + context.getResources().getString(R.string.app_name);
		mailBean.setMailTheme(mailTheme);
		// A null log makes this method return null, which sendException treats as nothing to send.
		// Any non-null text, even an empty one, is still mailed.
		String mailContent = new LogsFile(context, true).getLogs();
		if (mailContent != null) {
			// 设置属性信息
			mailContent = getLocalInfo() + mailContent;
			mailBean.setMailContent(mailContent);
		} else {
			mailBean = null;
		}
		return mailBean;
	}

	/**
	 * 获取基本信息文本
	 */
	private String getLocalInfo() {
		String result = "";
		// 获取当前的时间
		Date nowTime = new Date();
		// Stamps the time the mail is built, in the device's default locale, not the time the
		// crash happened.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());// 设置显示格式
		result += "日志日期:" + time.format(nowTime) + "\n";// 当前的时间
		// APP基本信息
		result += "软件包名:" + context.getPackageName() + "\n";
		// A failure looking up the version is logged and skipped, so the phone details below are
		// still appended.
		try {
			String packageName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			result += "软件版本:" + versionName + "\n";
			result += "代码版本:" + versionCode + "\n";
		} catch (Exception ex) {
			// 错误日志
			LogSwitch.e(TAG, "makeMail", "Exception", ex);
		}
		// 手机基本信息
		result += "手机品牌:" + Build.BRAND + "\n";
		result += "手机型号:" + Build.MODEL + "\n";
		result += "屏幕大小:" + new BaseTool().getScreenSize(context) + "\n";
		result += "系统版本:" + Build.VERSION.RELEASE + " (SDK:" + Build.VERSION.SDK_INT + ")\n";
		result += "物理地址:" + new BaseTool().getMacAddress(context) + "\n";
		return result;
	}

	/**
	 * 获取基本信息文本
	 */
	private String getLocalBasicInfo() {
		// Builds the same text as getLocalInfo minus the date line. sendRepair appends it under
		// its separator.
		String result = "";
		// APP基本信息
		result += "软件包名:" + context.getPackageName() + "\n";
		try {
			String packageName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
			result += "软件版本:" + versionName + "\n";
			result += "代码版本:" + versionCode + "\n";
		} catch (Exception ex) {
			// 错误日志
			LogSwitch.e(TAG, "makeMail", "Exception", ex);
		}
		// 手机基本信息
		result += "手机品牌:" + Build.BRAND + "\n";
		result += "手机型号:" + Build.MODEL + "\n";
		result += "屏幕大小:" + new BaseTool().getScreenSize(context) + "\n";
		result += "系统版本:" + Build.VERSION.RELEASE + " (SDK:"
				+ Build.VERSION.SDK_INT + ")\n";
		result += "物理地址:" + new BaseTool().getMacAddress(context) + "\n";
		return result;
	}

}
