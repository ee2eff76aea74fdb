/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * only the members that the project calls, handing the work on to Apache PDFBox. See README.md.
 */
package org.jpedal;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.jdom.Element;
import org.jpedal.exception.PdfException;
import org.jpedal.objects.PdfAnnotsData;

public class PdfDecoder {

    protected PDDocument document;
    private PdfAnnotsData annotsData;

    public PdfDecoder(boolean render) {
    }

    public void openPdfFile(String fileName) throws PdfException {
        try {
            // read into memory, so no file stays open while a document is in use
            document = Loader.loadPDF(Files.readAllBytes(new File(fileName).toPath()));
        } catch (Exception e) {
            throw new PdfException("Cannot open " + fileName + ": " + e);
        }
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    /** Reads the link annotations of the page, counted from 1. */
    public void decodePage(boolean render, int page) throws PdfException {
        List<Element> elements = new ArrayList<Element>();
        try {
            for (PDAnnotation annot : document.getPage(page - 1).getAnnotations()) {
                if (annot instanceof PDAnnotationLink) {
                    Element element = new Element("Annot");
                    element.setAttribute("Rect", String.valueOf(annot.getRectangle()));
                    PDAction action = ((PDAnnotationLink) annot).getAction();
                    if (action instanceof PDActionURI && ((PDActionURI) action).getURI() != null) {
                        element.setAttribute("URI", ((PDActionURI) action).getURI());
                    }
                    elements.add(element);
                }
            }
        } catch (Exception e) {
            throw new PdfException("Cannot decode page " + page + ": " + e);
        }
        annotsData = new PdfAnnotsData(elements);
    }

    public PdfAnnotsData getPdfAnnotsData() {
        return annotsData;
    }

    /** The page text is not modelled here: no caller reads it. */
    public void getPdfData() {
    }

    public void flushObjectValues(boolean reset) {
        annotsData = null;
    }

    public void markAllPagesAsUnread() {
        annotsData = null;
    }

    public void closePdfFile() {
        try {
            if (document != null) {
                document.close();
            }
        } catch (Exception e) {
            System.out.println("Exception " + e + " closing file");
        }
        document = null;
    }
}
