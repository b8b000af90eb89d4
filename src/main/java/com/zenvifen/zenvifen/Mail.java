/*
 * Builds and sends one plain-text SMTP message. The setters must be called before send. Mail acts
 * as its own Authenticator, so the session gets the account's user and password from
 * getPasswordAuthentication. The server host is taken from the user string.
 */
package com.zenvifen.zenvifen;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text email through SMTP with the sender's account. The SMTP server is the host
 * named after the "@" of the account.
 */
public class Mail extends Authenticator {
	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) { this.to = to; }
	public void setFrom(String from) { this.from = from; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setBody(String body) { this.body = body; }

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	public void send() throws Exception {
		Properties props = new Properties();
		// Takes what follows the first "@": for "name@host" the host is "host". Without an "@",
		// indexOf gives -1 and the whole user string is used.
		props.put("mail.smtp.host", user.substring(user.indexOf('@') + 1));
		props.put("mail.smtp.auth", "true");
		// With mail.smtp.auth set, the session calls back into getPasswordAuthentication for the
		// login.
		Session session = Session.getInstance(props, this);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		// to must have been set, or to.length throws NullPointerException. Each entry is parsed
		// here, so a malformed address fails before anything is sent.
		InternetAddress[] destinos = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			destinos[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, destinos);
		msg.setSubject(subject, "UTF-8");
		// UTF-8 on both subject and body keeps accented letters intact.
		msg.setText(body, "UTF-8");
		// Blocks until the server accepts or refuses. Any failure leaves through send's throws
		// Exception.
		Transport.send(msg);
	}
}
