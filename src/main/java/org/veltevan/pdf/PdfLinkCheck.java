package org.veltevan.pdf;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the main class to be used for scanning all of the links in the PDF files of a path.
 * In debug mode each link and its result is written to System.out.
 * Bad links can be collected afterwards as CSV text with getBadLinks.
 */
public class PdfLinkCheck {
	
	/**
	 * Holds every link, good or bad, from every checkPdfsInPath call on this instance. Nothing
	 * clears it, so getBadLinks covers all calls.
	 */
	private Vector URLs = new Vector();
	private boolean debug = false;
	
	public PdfLinkCheck(){}
	public PdfLinkCheck(boolean debug){this.debug = debug;}

	
	/**
	 * Checks the links of every pdf file found in the path.
	 * 
	 * @param path file or directory to scan
	 * @return the number of bad links
	 * @throws Exception
	 */
	public int checkPdfsInPath(String path) throws Exception
	{
		int count = 0;
		Vector pdfs = TraverseFiles.process(new File(path));
		Enumeration e = pdfs.elements();
		while (e.hasMoreElements()) {
			// One PDF that cannot be read throws out of here and ends the scan of the remaining
			// files.
			count = count + checkPdf((String)e.nextElement());
		}
		return count;
	}
	private int checkPdf(String filename) throws Exception
	{
		if (debug) System.out.println("Checking: " + filename );
		int count = 0;
	  PdfUrls Urls = new PdfUrls(filename);
	  int end = Urls.size();
	  for (int i = 0; i < end; i++){
		  PdfUrl Url = Urls.get(i);
		  if (debug) System.out.print("    " + Url.getURL());
		  if (! Url.linkOK()){
		  	count++;
		  	if (debug) System.out.println("-NotOK-" +  Url.getResponseCode());
		  } else {
		    if (debug) System.out.println("-OK");
		  }
		  URLs.add(Url);
	  }
	  return count;
	}
	public StringBuffer getBadLinks()
	{
		// The first line is the header. Response code and page are written unquoted, and the other
		// fields are wrapped in double quotes.
		StringBuffer sb = new StringBuffer("\"PDF\",\"URL\",\"Response Code\",\"Page\",\"Error\"\n");
		Enumeration e = URLs.elements();
		while (e.hasMoreElements()) {
			PdfUrl url = (PdfUrl)e.nextElement();
			if (! url.linkOK()){
					sb.append('"');
					sb.append(url.getPdfName());
					sb.append("\",\"");
					sb.append(url.getURL());
					sb.append("\",");
					sb.append(url.getResponseCode());
					sb.append(",");
					sb.append(url.getPage());
					sb.append(",\"");
					// A checking exception takes precedence over the response code. Only 404 gets
					// its own text.
					if (url.getCheckingException() != null){
						sb.append(url.getCheckingException());
					} else {
						if (url.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
							sb.append("Page Not Found");
						} else {
							sb.append("Unknown Error");
						}
					}
					sb.append("\"\n");
				
			}
		}
		return sb;
	}
}
