/*
 * Tests the raster viewer frame by calling its action handlers and checking the page counter, the
 * image shown and the dialogs that appear. Each page of a test PDF has its own width in points, so
 * the width of the shown image tells which page is on screen. Actions that open modal dialogs go
 * through answering, whose timer picks a file, cancels the chooser or dismisses messages while the
 * action is blocked.
 */
package org.jpedal.examples.rasterviewer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jpedal.exception.PdfException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewerFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a PDF whose pages are the given widths in points, so the image tells which page is shown. */
    File pdf(int... widths) throws Exception {
        File file = tmp.newFile("pages.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int width : widths) {
                doc.addPage(new PDPage(new PDRectangle(width, 100)));
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Depth-first, testing the component itself before its children; returns the first match, or
     * null.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the action on the event thread and answers its modal dialogs: the file chooser with
     * the choice (Cancel for null), a message by closing it. Returns the messages closed.
     */
    static List<JOptionPane> answering(File choice, Runnable action) throws Exception {
        List<JOptionPane> closed = new ArrayList<JOptionPane>();
        // A Swing timer fires on the event thread, and a modal dialog runs a nested event loop, so
        // every 100 ms this can act on the dialog that the action is waiting in.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JFileChooser chooser = find(w, JFileChooser.class);
                // Any showing dialog without a file chooser counts as a message; its option pane,
                // or null if it has none, is recorded.
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                } else if (chooser == null) {
                    closed.add(find(w, JOptionPane.class));
                    w.dispose();
                } else if (choice == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(choice);
                    chooser.approveSelection();
                }
            }
        });
        timer.start();
        SwingUtilities.invokeAndWait(action);
        // lets what the action queued run too
        SwingUtilities.invokeAndWait(() -> { });
        timer.stop();
        return closed;
    }

    static int shownWidth(ViewerFrame frame) {
        // drawPage leaves a single label in the panel, so child 0 carries the current page image.
        return ((JLabel) frame.pdfPanel.getComponent(0)).getIcon().getIconWidth();
    }

    @Test
    public void startShowsTheWindow() throws Exception {
        RasterViewer.main(new String[0]);
        // main only queues the frame's creation, so once an empty task queued after it has run,
        // the frame is shown.
        SwingUtilities.invokeAndWait(() -> { });
        Frame shown = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals("RasterViewer Example")) {
                shown = f;
            }
        }
        assertNotNull(shown);
        // dispose sends no window-closing event, so EXIT_ON_CLOSE does not end the test JVM.
        shown.dispose();
    }

    @Test
    public void openShowsTheFirstPageAndCancelLeavesOpenWorking() throws Exception {
        ViewerFrame frame = new ViewerFrame();
        // Cancelling is expected to bring a Nothing selected message and to leave no loader and no
        // open under way.
        List<JOptionPane> closed = answering(null, () -> frame.open_ActionPerformed(null));
        assertEquals("Nothing selected", closed.get(0).getMessage());
        assertNull(frame.pageLoader);
        assertFalse(frame.file_being_opened);

        answering(pdf(300, 400), () -> frame.open_ActionPerformed(null));
        assertEquals(2, frame.pageLoader.getPageCount());
        // At scale 1 the 300-point first page is expected to come out 300 pixels wide.
        assertEquals(300, shownWidth(frame));
        try {
            new PageLoader(frame.pdfPanel, new File(tmp.getRoot(), "missing.pdf").getPath());
            fail("a missing file must throw");
        } catch (PdfException expected) {
        }
    }

    @Test
    public void backForwardAndZoom() throws Exception {
        ViewerFrame frame = new ViewerFrame();
        frame.pageLoader = new PageLoader(frame.pdfPanel, pdf(100, 200, 300).getPath());
        // loadPage clamps the page to between 1 and the page count, so back from page 1 stays on
        // 1, and the third forward stays on 3.
        frame.back_ActionPerformed(null);
        assertEquals("Page 1 of 3", frame.pageTracker.getText());
        frame.forward_ActionPerformed(null);
        assertEquals("Page 2 of 3", frame.pageTracker.getText());
        assertEquals(200, shownWidth(frame));
        frame.forward_ActionPerformed(null);
        frame.forward_ActionPerformed(null);
        assertEquals("Page 3 of 3", frame.pageTracker.getText());

        int width = frame.pdfPanel.getPreferredSize().width;
        // Zoom multiplies or divides the scale by 1.25: page 3 goes from 300 to 375 pixels, and
        // two zoom-outs leave a scale of 0.8, about 240 pixels, narrower than at the start.
        frame.zoomIn_ActionPerformed(null);
        assertTrue(frame.pdfPanel.getPreferredSize().width > width);
        frame.zoomOut_ActionPerformed(null);
        frame.zoomOut_ActionPerformed(null);
        assertTrue(frame.pdfPanel.getPreferredSize().width < width);
    }

    @Test
    public void aboutShowsItsPanel() throws Exception {
        ViewerFrame frame = new ViewerFrame();
        List<JOptionPane> closed = answering(null, () -> frame.helpAbout_ActionPerformed(null));
        assertTrue(closed.get(0).getMessage() instanceof ViewerFrame_AboutBoxPanel1);
    }
}
