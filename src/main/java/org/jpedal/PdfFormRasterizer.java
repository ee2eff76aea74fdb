/*
 * Declares PdfFormRasterizer as a subclass of PdfRasterizer with no added members.
 */
package org.jpedal;

public class PdfFormRasterizer extends PdfRasterizer {

}
