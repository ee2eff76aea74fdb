/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * the panel that the raster viewer draws its pages into. See README.md.
 */
package org.jpedal.gui;

import javax.swing.JPanel;

public class PdfPanel extends JPanel {
}
