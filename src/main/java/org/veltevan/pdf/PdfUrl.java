package org.veltevan.pdf;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One link of a PDF: its URL, page, rectangle and PDF name.
 * linkOK checks the URL over HTTP on its first call and remembers the outcome.
 */
public class PdfUrl {
	private String url;
	private int page;
	private String rect;
	private String pdfName;
	private boolean checked = false;
	private int responseCode = -1;
	private Exception checkingException = null;

	public PdfUrl(String url, int page, String rect, String pdfName)
	{
		this.url = url;
		this.page = page;
		this.rect = rect;
		this.pdfName = pdfName;
	}
	public String getURL(){return url;}
	public int getPage(){return page;}
	public String getPdfName(){return pdfName;}
	public int getResponseCode(){return responseCode;}
	public Exception getCheckingException(){return checkingException;}

	/**
	 * @return true when the URL answered 200
	 */
	public boolean linkOK()
	{
		if (!checked) {
			checked = true;
			try {
				HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
				responseCode = urlConn.getResponseCode();
				urlConn.disconnect();
			} catch (Exception e) {
				checkingException = e;
			}
		}
		return responseCode == HttpURLConnection.HTTP_OK;
	}
}
