package org.veltevan.pdf;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * This application checks all the pdf files found in each of the provided paths.
 * The usage can be:
 * CheckLinks PathName Reporttoemail
 * CheckLinks PropertioesFile
 * Where, the properties file looks like:
 	Sets=<list of sets here>
 	<SETNAME>-Path=<TopLevelPath>
 	<SETNAME>-ReportTo=<someone@someplace.example>
 	<SETNAME>-Path=<TopLevelPath>
 	<SETNAME>-ReportTo=<someone@someplace.example>
 *
 */
public class CheckLinks {
	/**
	 * Only the one-argument mode loads this file. A key that it lacks, and every key in the
	 * two-argument mode (FromAddress and MailServer), falls back to the system properties (-D).
	 */
	static Properties props = new Properties(System.getProperties());
	public static void main(String[] args) {
		System.out.println("starting ...");
		if (args.length == 2) {
			doCheck(args[0], args[1]);
		} else if (args.length == 1) {
			doCheck(args[0]);
		} else {
		    System.out.println("Usage:  CheckLinks PathName Reporttoemail");
		    System.out.println("or");
		    System.out.println("Usage:  CheckLinks PropertioesFile");
		}
		System.out.println("done");
	}
	private static void doCheck(String propertiesFile)
	{
		try {
			FileInputStream fi = new FileInputStream(propertiesFile);
			props.load(fi);
			fi.close();
			// the "Sets" property tells us what sets of PDFs to look through.  
			// for each we have to have a "Path" and an "ReportTo" property to scan
			String sets = props.getProperty("Sets");
			if (sets == null) {
				throw new Exception ("Sets property must be defined in propertiues file");
			}
			// Set names may be separated by spaces, commas, semicolons or colons, so "A, B;C"
			// names sets A, B and C.
			StringTokenizer st = new StringTokenizer(sets, " ,;:");
			while (st.hasMoreTokens()) {
				// The dash builds the key prefix. A set named Docs reads Docs-Path and
				// Docs-ReportTo.
				String s = st.nextToken() + "-";
				// Sets are checked in the listed order. A missing key throws and skips the
				// remaining sets, but sets before it have already been checked and mailed.
				if (props.getProperty(s + "Path")== null ) {
					throw new Exception (s + "Path property must be defined in propertiues file");
				} 
				if (props.getProperty(s + "ReportTo")== null ) {
					throw new Exception (s + "ReportTo property must be defined in propertiues file");
				}
				doCheck(props.getProperty(s + "Path"), props.getProperty(s + "ReportTo"));
			}			
		} catch (Exception e) {
			System.out.println("Exception " + e);
			e.printStackTrace(System.out);
		}
	}
	private static void doCheck(String path, String email)
	{
		PdfLinkCheck p = new PdfLinkCheck(true);
		try{
			int badLinkCount = p.checkPdfsInPath(path);
			Date d = new Date();
			if (badLinkCount == 0) {
				sendMessage(email, props.getProperty("FromAddress"), ":)","No Bad Links for " + d, props.getProperty("MailServer"), null);
			} else {
				// The CSV text goes in the body, and the current date plus ".csv" becomes the file
				// name.
				sendMessage(email, props.getProperty("FromAddress"), p.getBadLinks().toString(),"Bad Links (" + badLinkCount + ") for " + d.toString(), props.getProperty("MailServer"), d.toString() +".csv");
			}
		} catch (Exception e) {
			// A failure here is printed and swallowed, so the properties mode still goes on to the
			// next set.
			System.out.println("Exception " + e);
			e.printStackTrace(System.out);
		}		
	}
	private static void sendMessage(String email, String from, String body, String subject, String mailServer, String filename) throws AddressException, javax.mail.MessagingException, Exception{
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", mailServer);
			// The default session is created once per JVM, so the mail server given on the first
			// call is used for every later message.
			Session mailSession=Session.getDefaultInstance(props,null);
			// The address may list several recipients separated by commas.
			InternetAddress[] toAddrs = InternetAddress.parse(email, false);
			InternetAddress fromAddr = new InternetAddress(from);
			MimeMessage message=new MimeMessage(mailSession);
			message.setFrom(fromAddr);
			message.setRecipients(Message.RecipientType.TO, toAddrs);
			message.setSubject(subject);
			message.setContent(body.toString(),"text/plain");
			if (filename != null) message.setFileName(filename);
			Transport.send(message);
		} catch (AddressException e) {
			// Only the message is carried over, so the original exception type and stack trace are
			// lost.
			throw new Exception(e.getMessage());
		} catch (MessagingException e) {
			throw new Exception(e.getMessage());
		}
	}
}
