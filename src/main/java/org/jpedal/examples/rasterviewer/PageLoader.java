package org.jpedal.examples.rasterviewer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jpedal.PdfFormRasterizer;
import org.jpedal.exception.PdfException;
import org.jpedal.gui.PdfPanel;
import org.jpedal.utils.LogWriter;

/**
 * Opens a PDF and draws one page at a time, as an image, into the viewer's panel.
 */
public class PageLoader {

    private PdfFormRasterizer rasterizer = new PdfFormRasterizer();
    private PdfPanel panel;
    private int currentPage = 1;
    private float scale = 1;

    /**
     * Opens the file and shows its first page. A null or unreadable file throws.
     */
    public PageLoader(PdfPanel panel, String file) throws PdfException {
        this.panel = panel;
        rasterizer.openPdfFile(file);
        drawPage();
    }

    /**
     * Moves step pages back (negative) or forward, staying within the document.
     */
    public void loadPage(int step) {
        currentPage = Math.max(1, Math.min(getPageCount(), currentPage + step));
        drawPage();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return rasterizer.getPageCount();
    }

    public void zoomIn() {
        scale = scale * 1.25f;
        drawPage();
    }

    public void zoomOut() {
        scale = scale / 1.25f;
        drawPage();
    }

    private void drawPage() {
        try {
            JLabel page = new JLabel(new ImageIcon(rasterizer.renderPage(currentPage, scale)));
            panel.removeAll();
            panel.add(page);
            // the panel takes the size of the new image, so the scroll pane can scroll it
            panel.revalidate();
            panel.repaint();
        } catch (PdfException e) {
            LogWriter.writeLog("Exception " + e + " drawing page " + currentPage);
        }
    }
}
