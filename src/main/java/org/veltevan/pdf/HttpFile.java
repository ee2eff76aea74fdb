package org.veltevan.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFile {
	/**
	 * This downloads a file from the URLstr and places it in a temporary file in the directory c:/!temp/d/.
	 * It uses the prefix "pdfLink" and the suffix "pdf".
	 * 
	 * @param URLstr
	 * @return File
	 * @throws Exception if the http response code is not 200
	 */
	public static File copyToFile(String URLstr) throws Exception
	{
		URL url =new URL(URLstr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// Any status other than 200 throws before a temporary file is created.
		if (HttpURLConnection.HTTP_OK != urlConn.getResponseCode()){
			throw new Exception("Invalid http response: " + urlConn.getResponseCode() + " for " + URLstr);
		}
		// The suffix has no dot, so names end in "pdf" directly. This throws if the directory does
		// not exist.
		File f = File.createTempFile("pdfLink","pdf", new File("c:/!temp/d/"));
		try (FileOutputStream out = new FileOutputStream(f); InputStream in = urlConn.getInputStream()) {
			int b;
			while (-1 != (b = in.read())) out.write(b);
		} finally {
			urlConn.disconnect();
		}
		return f;
	}
}
