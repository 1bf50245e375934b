/*
 * Mutable holder of everything MailSender needs for one SMTP text mail: server host and port,
 * whether to authenticate and with which user name and password, the from and to addresses, the
 * subject (mailTheme) and the body (mailContent). Port defaults to "25" and validate to false, and
 * every other field starts as null.
 */
package com.eltaza.mail;

/**
 * 邮件: 服务器、账号、收发地址、主题和内容
 */
public class MailBean {
	private String mailServerHost;
	/**
	 * Kept as a string because MailSender puts it straight into the SMTP properties.
	 */
	private String mailServerPort = "25";
	/** 是否需要身份验证 */
	private boolean validate;
	private String fromAddress;
	private String toAddress;
	private String userName;
	/**
	 * Used only when validate is true, through MailSender's authenticator.
	 */
	private String userPwd;
	private String mailTheme;
	private String mailContent;

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getMailTheme() {
		return mailTheme;
	}

	public void setMailTheme(String mailTheme) {
		this.mailTheme = mailTheme;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}
}
