/*
 * Builds and sends one plain-text SMTP notification. The constructor prepares a JavaMail session
 * with SMTP authentication on. createMessage fills the shared m_msg field, and send delivers it
 * over a new transport, so createMessage must succeed before send is called.
 */
package org.ralvabex.expert.email;

import com.sun.mail.smtp.SMTPMessage;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;

public class MailNotify {
  private SMTPMessage m_msg;
  private Session session;
  
  
  public MailNotify() {
    // This is the JVM-wide property set, so the put below affects the whole process.
    Properties props = System.getProperties();
    props.put("mail.smtp.auth", "true"); // use authentication
    
    session = null;
    
    try {
      // getDefaultInstance returns one shared session per JVM, and later calls do not apply new
      // properties to it.
      session = Session.getDefaultInstance(props, null);
    } catch (Exception e) {
      System.out.println("send - "+","+e);
    }
    
    session.setDebug(true);
  }
  
  public boolean createMessage(String to, String from, String topic, String content) {
    try {
      m_msg = new SMTPMessage(session);
      // A malformed from or to address throws AddressException, a kind of MessagingException, so
      // the method returns false.
      InternetAddress m_from = new InternetAddress(from);
      m_msg.setFrom(m_from);
      m_msg.setSubject(topic);
      InternetAddress rec = new InternetAddress(to);
      m_msg.setRecipient(Message.RecipientType.TO, rec);
      m_msg.setSentDate(new Date());
      m_msg.setHeader("Comments", "The Smart Resource Project notifier");
      m_msg.setAllow8bitMIME(true);
      // A delivery status notice is asked for only on failure, and a bounce carries the headers
      // only.
      m_msg.setNotifyOptions(SMTPMessage.NOTIFY_FAILURE);
      m_msg.setReturnOption(SMTPMessage.RETURN_HDRS);
      m_msg.setText(content);
      m_msg.saveChanges();
      return true;
    } catch(MessagingException me) {
      System.out.println();
      return false;
    }
  }
  
  public boolean send(String smtpHost, String username, String password) {
    try {
      // The port is fixed at 25, and connect() takes the credentials from this URLName.
      URLName urln = new URLName("smtp", smtpHost, 25, null, username, password);
      
      // send message
      SMTPTransport t = new SMTPTransport(session, urln);
      // STARTTLS is requested only when both username and password are non-null.
      if(username != null && password != null) 
        t.setStartTLS(true);
      t.connect();
      // close runs in finally, so the connection is released even if sendMessage throws.
      try {
        t.sendMessage(m_msg, m_msg.getAllRecipients());
      } finally {
        t.close();
      }
      System.out.println("send - success - MessageID="+ m_msg.getMessageID());
      
      return true;
    } catch (MessagingException e) {
      System.out.println(e);
      return false;
    }
  }
}
