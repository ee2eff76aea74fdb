/*
 * Runs the link checker end to end on the loopback address, against an HTTP server answering 200,
 * 500 or 404 and a GreenMail SMTP server that collects the mailed reports. Tests write PDFs with
 * one link annotation per page. They then run CheckLinks.main with a properties file or with a
 * folder and recipient, or call PdfLinkCheck and HttpFile directly. The static properties and the
 * mailbox are reset before each test.
 */
package org.veltevan.pdf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

public class CheckLinksTest {

	static HttpServer http;
	static GreenMail mail;
	static String site;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServers() throws Exception {
		// Port 0 lets the system choose a free port; site then holds the base URL that every test
		// link starts from.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /good answers 200, /error 500; any other path gets the server's own 404
		http.createContext("/good", x -> { x.sendResponseHeaders(200, 2); x.getResponseBody().write("ok".getBytes()); x.close(); });
		http.createContext("/error", x -> { x.sendResponseHeaders(500, -1); x.close(); });
		http.start();
		site = "http://127.0.0.1:" + http.getAddress().getPort();
		mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		mail.start();
	}

	@AfterClass
	public static void stopServers() {
		http.stop(0);
		mail.stop();
	}

	@Before
	public void reset() throws Exception {
		// each test starts from an unloaded properties file and an empty mailbox
		CheckLinks.props.clear();
		mail.purgeEmailFromAllMailboxes();
	}

	/** Writes a PDF with one page a link; a null URL gives a link without a URI action. */
	static File pdf(File file, String... urls) throws Exception {
		file.getParentFile().mkdirs();
		try (PDDocument doc = new PDDocument()) {
			for (String url : urls) {
				// Each URL gets its own page, so a link's position in the list is its page number,
				// counted from 1.
				PDPage page = new PDPage();
				doc.addPage(page);
				PDAnnotationLink link = new PDAnnotationLink();
				link.setRectangle(new PDRectangle(10, 10, 100, 20));
				if (url != null) {
					PDActionURI action = new PDActionURI();
					action.setURI(url);
					link.setAction(action);
				}
				page.getAnnotations().add(link);
			}
			doc.save(file);
		}
		return file;
	}

	File properties(String text) throws Exception {
		File f = tmp.newFile();
		try (FileWriter w = new FileWriter(f)) {
			// Windows path separators become slashes, since the properties format reads a
			// backslash as an escape.
			w.write(text.replace('\\', '/'));
		}
		return f;
	}

	static MimeMessage to(String address) throws Exception {
		for (MimeMessage m : mail.getReceivedMessages()) {
			if (GreenMailUtil.getAddressList(m.getAllRecipients()).equals(address)) return m;
		}
		fail("no mail to " + address);
		return null;
	}

	@Test
	public void propertiesModeMailsAReportForEachSet() throws Exception {
		File bad = tmp.newFolder("bad");
		// The bad set's PDF sits in a subfolder with an upper-case extension, and a text file sits
		// beside the good one, so the run is expected to find both PDFs and pass over the text
		// file.
		File badPdf = pdf(new File(bad, "sub/links.PDF"), site + "/good", site + "/missing");
		File good = tmp.newFolder("good");
		pdf(new File(good, "links.pdf"), site + "/good");
		new File(good, "notes.txt").createNewFile();
		CheckLinks.main(new String[] {properties("Sets=Bad, Good\nBad-Path=" + bad + "\nBad-ReportTo=bad@localhost\n"
				+ "Good-Path=" + good + "\nGood-ReportTo=good@localhost\nFromAddress=checker@localhost\nMailServer=127.0.0.1\n").getPath()});

		assertEquals(2, mail.getReceivedMessages().length);
		MimeMessage report = to("bad@localhost");
		// Of the two links one answers 404, so the bad report counts 1.
		assertTrue(report.getSubject(), report.getSubject().startsWith("Bad Links (1) for "));
		assertEquals("checker@localhost", GreenMailUtil.getAddressList(report.getFrom()));
		assertTrue(report.getFileName().endsWith(".csv"));
		// The CSV attachment holds a header and one row: the 404 link is on page 2, being the
		// second URL given.
		assertEquals("\"PDF\",\"URL\",\"Response Code\",\"Page\",\"Error\"\n\"" + badPdf.getPath() + "\",\"" + site + "/missing\",404,2,\"Page Not Found\"",
				GreenMailUtil.getBody(report).replace("\r\n", "\n").trim());
		MimeMessage fine = to("good@localhost");
		assertTrue(fine.getSubject(), fine.getSubject().startsWith("No Bad Links for "));
		assertEquals(":)", GreenMailUtil.getBody(fine));
	}

	@Test
	public void twoArgumentModeTakesMailSettingsFromSystemProperties() throws Exception {
		File dir = tmp.newFolder();
		pdf(new File(dir, "a.pdf"), site + "/good");
		// In this mode the sender and mail server come from system properties, cleared afterwards
		// so later tests do not inherit them.
		System.setProperty("FromAddress", "sys@localhost");
		System.setProperty("MailServer", "127.0.0.1");
		try {
			CheckLinks.main(new String[] {dir.getPath(), "one@localhost"});
		} finally {
			System.clearProperty("FromAddress");
			System.clearProperty("MailServer");
		}
		MimeMessage m = to("one@localhost");
		assertTrue(m.getSubject().startsWith("No Bad Links for "));
		assertEquals("sys@localhost", GreenMailUtil.getAddressList(m.getFrom()));
	}

	@Test
	public void propertiesWithoutSetsOrSetKeysEndTheRun() throws Exception {
		// set Y is complete, but a faulty file ends the run before Y is mailed
		String server = "FromAddress=checker@localhost\nMailServer=127.0.0.1\nY-Path=" + tmp.getRoot() + "\nY-ReportTo=y@localhost\n";
		String x = "X-Path=" + tmp.getRoot() + "\nX-ReportTo=x@localhost\n";
		// Three faulty files in turn: no Sets key at all, Sets naming X without X-Path, and
		// without X-ReportTo; props is cleared between runs because it is static.
		for (String text : new String[] {server + x, server + "Sets=X,Y\n" + x.replaceAll("X-Path.*\n", ""), server + "Sets=X,Y\n" + x.replaceAll("X-ReportTo.*\n", "")}) {
			CheckLinks.props.clear();
			CheckLinks.main(new String[] {properties(text).getPath()});
		}
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void failedChecksAreBadLinksWithTheirReason() throws Exception {
		int closed;
		// Binding and then closing a socket yields a local port with nothing listening, so
		// connecting to it is refused.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		File dir = tmp.newFolder();
		// Five pages: a refused connection, a link with no URI, a string with no protocol, a 500
		// answer and a working link.
		pdf(new File(dir, "a.pdf"), "http://127.0.0.1:" + closed + "/", null, "not a url", site + "/error", site + "/good");
		PdfLinkCheck check = new PdfLinkCheck(false);
		// The count returned is expected to be the number of bad links; the report is a header row
		// plus one row each.
		assertEquals(4, check.checkPdfsInPath(dir.getPath()));
		String[] rows = check.getBadLinks().toString().split("\n");
		assertEquals(5, rows.length);
		assertTrue(rows[1], rows[1].endsWith(",-1,1,\"java.net.ConnectException: Connection refused\""));
		assertTrue(rows[2], rows[2].contains("\"null\",-1,2,\"java.net.MalformedURLException"));
		assertTrue(rows[3], rows[3].contains(",-1,3,\"java.net.MalformedURLException: no protocol: not a url\""));
		// A check that throws keeps response code -1 and reports the exception, while 500 gives
		// Unknown Error where 404 gave Page Not Found.
		assertTrue(rows[4], rows[4].endsWith("/error\",500,4,\"Unknown Error\""));
	}

	@Test
	public void copyToFileSavesA200BodyAndRefusesOtherAnswers() throws Exception {
		File dir = new File("c:/!temp/d/");
		dir.mkdirs();
		try {
			File f = HttpFile.copyToFile(site + "/good");
			assertEquals(dir.getAbsoluteFile(), f.getAbsoluteFile().getParentFile());
			assertTrue(f.getName(), f.getName().startsWith("pdfLink") && f.getName().endsWith("pdf"));
			assertEquals("ok", new String(Files.readAllBytes(f.toPath())));
			try {
				HttpFile.copyToFile(site + "/missing");
				fail("a 404 must throw");
			} catch (Exception e) {
				// A non-200 answer must throw and leave no file behind, so the folder still holds
				// only the first download.
				assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid http response: 404"));
			}
			assertEquals(1, dir.list().length);
		} finally {
			// File.delete removes only empty folders, so the files go first, then each folder from
			// the innermost out.
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
			new File("c:/!temp").delete();
			new File("c:").delete();
		}
	}
}
