/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * renders a page to an image with Apache PDFBox. See README.md.
 */
package org.jpedal;

import java.awt.image.BufferedImage;

import org.apache.pdfbox.rendering.PDFRenderer;
import org.jpedal.exception.PdfException;

public class PdfRasterizer extends PdfDecoder {

    public PdfRasterizer() {
        super(true);
    }

    /** Renders the page, counted from 1, at the scale (1 is 72 dots an inch). */
    public BufferedImage renderPage(int page, float scale) throws PdfException {
        try {
            return new PDFRenderer(document).renderImage(page - 1, scale);
        } catch (Exception e) {
            throw new PdfException("Cannot render page " + page + ": " + e);
        }
    }
}
