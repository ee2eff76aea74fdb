/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * the link annotations of one decoded page, one element each, with the attributes Rect and,
 * for a URI action, URI. See README.md.
 */
package org.jpedal.objects;

import java.util.List;

import org.jdom.Element;

public class PdfAnnotsData {

    private final List<Element> elements;

    public PdfAnnotsData(List<Element> elements) {
        this.elements = elements;
    }

    public int getTextElementCount() {
        return elements.size();
    }

    public Element getTextElementAt(int i) {
        return elements.get(i);
    }
}
