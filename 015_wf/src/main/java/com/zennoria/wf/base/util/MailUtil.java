/*
 * Sends one plain-text message over SMTP using settings held in static fields. The instance
 * setters fill those fields when the class is created as a bean, so sending depends on that bean
 * being configured first; until then every call throws. Missing configuration and any
 * MessagingException are both logged and then surface as IllegalStateException.
 */
package com.zennoria.wf.base.util;

import com.zennoria.wf.common.WFLogger;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 简单邮件发送（纯文本，SMTP，不做认证）
 * <p>
 * 服务器由Spring bean的属性smtpHost、smtpPort（默认25）、mailFrom配置（写入静态设置）。
 * 未配置或发送失败时抛出非受检异常，调用方（如重置随机密码）据此回滚事务，
 * 不会出现密码已改而邮件未发的情况。
 * </p>
 */
public class MailUtil {

	private static final WFLogger logger = WFLogger.getLogger(MailUtil.class);

	private static String smtpHost;

	/**
	 * Used unless setSmtpPort overrides it.
	 */
	private static int smtpPort = 25;

	private static String mailFrom;

	/**
	 * 发送纯文本邮件
	 * @param to 收件人地址
	 * @param subject 主题
	 * @param text 正文
	 * @throws IllegalStateException 未配置邮件服务器，或发送失败
	 */
	public static void sendSimleMail(String to, String subject, String text) {
		if (smtpHost == null || smtpHost.trim().length() == 0 || mailFrom == null) {
			logger.error("邮件服务器未配置(smtpHost/mailFrom)，发往" + to + "的邮件未发送");
			throw new IllegalStateException("邮件服务器未配置，邮件未发送");
		}
		Properties props = new Properties();
		// The host is trimmed here, matching the blank check above.
		props.put("mail.smtp.host", smtpHost.trim());
		props.put("mail.smtp.port", String.valueOf(smtpPort));
		try {
			// A new Session is built from these properties on each call, so values changed through
			// the setters apply to the next send.
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(mailFrom));
			// A malformed recipient throws AddressException, which is a MessagingException, so it
			// ends in the catch below.
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject(subject, "UTF-8");
			message.setText(text, "UTF-8");
			Transport.send(message);
		} catch (MessagingException e) {
			logger.error("发往" + to + "的邮件发送失败", e);
			// Wraps the checked exception so callers need no throws clause; the cause is kept.
			throw new IllegalStateException("邮件发送失败", e);
		}
	}

	/**
	 * An instance setter that writes a static field, so the last configured instance sets the
	 * value for the whole class.
	 */
	public void setSmtpHost(String smtpHost) {
		MailUtil.smtpHost = smtpHost;
	}

	public void setSmtpPort(int smtpPort) {
		MailUtil.smtpPort = smtpPort;
	}

	public void setMailFrom(String mailFrom) {
		MailUtil.mailFrom = mailFrom;
	}
}
