/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * only the members that the project calls. See README.md.
 */
package org.jpedal.exception;

public class PdfException extends Exception {

    public PdfException(String message) {
        super(message);
    }
}
