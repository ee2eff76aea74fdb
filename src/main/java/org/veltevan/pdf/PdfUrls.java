package org.veltevan.pdf;

import java.util.ArrayList;

import org.jdom.Element;
import org.jpedal.PdfDecoder;
import org.jpedal.objects.PdfAnnotsData;

/**
 * This is the main class used to get the links out of a PDF file. Its only goal is to provide a way to get all the links in the pdf file. 
 * Presumably, the user will want to call the linkOK method on each link to determine if the link is good
 *
 */
public class PdfUrls {

	/**
	 * Filled only by the constructor, in page order and then annotation order within each page.
	 */
	private ArrayList  URLs = new ArrayList();
	
	/**
	 * This is the main entry point.  it takes a filestr, loads the pdf, and populates the one and only 
	 * data member - URLs.
	 * 
	 * @param file_name
	 * @throws Exception
	 */
	public PdfUrls (String file_name) throws Exception
	{           
				
		PdfDecoder decode_pdf=null;			
		try {
			decode_pdf=new PdfDecoder(false);			
			
			//open the pdf file
			decode_pdf.openPdfFile(file_name);
			
			int end = decode_pdf.getPageCount();
			
			// Loop through each page
			for(int page=1; page < end+1; page++){
				
				//decode page, so we can access data
				decode_pdf.decodePage(false,page);               
				
				decode_pdf.getPdfData();
				PdfAnnotsData pdf_annots=decode_pdf.getPdfAnnotsData();                
				
				int items=pdf_annots.getTextElementCount();
				
				// Loop through all items in the annotations data
				for(int i=0;i<items;i++){
					// raw element data coming from pdf_annots
				  Element current_line=pdf_annots.getTextElementAt(i);                  
				  			
				  // Every annotation element becomes a PdfUrl. JDOM returns null for an absent URI
				  // or Rect attribute, and that null is passed on as is.
				  URLs.add(new PdfUrl(current_line.getAttributeValue("URI"), page, current_line.getAttributeValue("Rect"), file_name));
				  
				}
				//Reset objects to avoid memory leaks
				decode_pdf.flushObjectValues(false);
			}
		} catch (Exception e){
			// Close the file from scanning and then rethrow the error
			decode_pdf.closePdfFile();
			// The same exception is rethrown, so callers see the decoder's own error.
			throw e;
		}
		
		//mark all pages as unread
		decode_pdf.markAllPagesAsUnread();
		// Reset objects to avoid memory leaks
		decode_pdf.flushObjectValues(false);
		// Close the file after a successful scan too
		decode_pdf.closePdfFile();
		
	}
	
	public int size(){return URLs.size();}
	public PdfUrl get(int i){ return (PdfUrl) URLs.get(i);}
	
}
