/*
 * Sends one plain text mail over SMTP with JavaMail, built from a MailBean, and reports success as
 * a boolean instead of throwing. The call blocks on network access until the send finishes or a
 * timeout expires, and Android forbids that on the main thread.
 */
package com.eltaza.mail;

import com.eltaza.util.LogSwitch;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 以 SMTP 发送文本邮件 (JavaMail)
 */
public class MailSender {
	private final String TAG = getClass().getSimpleName();

	/**
	 * @return 发送成功为 true
	 */
	public boolean sendTextMail(final MailBean mailBean) {
		Properties props = new Properties();
		props.put("mail.smtp.host", mailBean.getMailServerHost());
		props.put("mail.smtp.port", mailBean.getMailServerPort());
		// The auth property and the authenticator follow the same flag, so credentials are offered
		// only when validate is true.
		props.put("mail.smtp.auth", mailBean.isValidate() ? "true" : "false");
		// Both values are in milliseconds: 10 s to connect and 10 s per socket read.
		props.put("mail.smtp.connectiontimeout", "10000");
		props.put("mail.smtp.timeout", "10000");
		Authenticator authenticator = null;
		if (mailBean.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailBean.getUserName(), mailBean.getUserPwd());
				}
			};
		}
		try {
			Message message = new MimeMessage(Session.getInstance(props, authenticator));
			message.setFrom(new InternetAddress(mailBean.getFromAddress()));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailBean.getToAddress()));
			message.setSubject(mailBean.getMailTheme());
			message.setSentDate(new Date());
			message.setText(mailBean.getMailContent());
			// Transport.send connects, sends and closes in one call; any MessagingException,
			// including a bad address, ends up as false.
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			LogSwitch.e(TAG, "sendTextMail", e);
			return false;
		}
	}
}
