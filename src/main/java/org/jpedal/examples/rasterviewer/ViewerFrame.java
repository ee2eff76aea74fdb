/*
 * Builds a Swing window for paging through a PDF as rendered images. It has a menu bar, a toolbar
 * with open, back, forward and zoom buttons, a scroll pane holding a PdfPanel, and a status bar
 * for the page position. Each listener forwards to a matching ActionPerformed method. Navigation
 * and zoom delegate to a PageLoader that exists only after a file is opened, so those handlers
 * return early while it is null. Opening shows the file chooser first, then builds the PageLoader
 * in a later event-queue task that also clears the file_being_opened flag.
 */
package org.jpedal.examples.rasterviewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;

import org.jpedal.exception.PdfException;
import org.jpedal.gui.PdfPanel;
import org.jpedal.utils.LogWriter;

public class ViewerFrame extends JFrame {

    public String document;
    /**
     * Set by the open handler and cleared only inside its queued task, so Open presses while a
     * load is still pending are ignored.
     */
    public boolean file_being_opened=false;
    /**
     * Starting directory for the file chooser; defaults to the JVM working directory and is not
     * changed here.
     */
    public String input_dir=System.getProperty("user.dir");

    JMenuItem menuFileExit = new JMenuItem();
    /**
     * Each icon is looked up on the classpath relative to this class's package.
     */
    ImageIcon imageBack =new ImageIcon(ViewerFrame.class.getResource("backpage.gif"));
    JToolBar toolBar = new JToolBar();
    ImageIcon imageZoomOut = new ImageIcon(ViewerFrame.class.getResource("zoomout.gif"));
    JButton buttonZoomIn = new JButton();
    PdfPanel pdfPanel = new PdfPanel();
    ImageIcon imageForward =new ImageIcon(ViewerFrame.class.getResource("forwardpage.gif"));
    JMenuItem menuHelpAbout = new JMenuItem();
    ImageIcon imageZoomIn = new ImageIcon(ViewerFrame.class.getResource("zoomin.gif"));
    JMenuBar menuBar1 = new JMenuBar();
    /**
     * Null until a document has been opened; every navigation and zoom handler checks it before
     * use.
     */
    PageLoader pageLoader;
    JButton buttonZoomOut = new JButton();
    JButton buttonOpen = new JButton();
    JButton buttonForward = new JButton();
    JLabel pageTracker = new JLabel();
    JButton buttonBack = new JButton();
    JScrollPane scrollPane = new JScrollPane();
    ImageIcon imageOpen = new ImageIcon(ViewerFrame.class.getResource("openfile.gif"));
    JPanel statusBar = new JPanel();
    JMenu menuHelp = new JMenu();
    BorderLayout borderLayout1 = new BorderLayout();
    JMenu menuFile = new JMenu();

    public ViewerFrame() {
        try {
            // Any exception while building the layout is only printed, so the frame may still
            // appear partly built.
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * creates a File Finder GUI which initially starts at path and returns
     * the selected path
     */
    public String selectFlatFile(String path) {
        //display dialog showing path
        JFileChooser chooser = new JFileChooser(path);
        // Restricts the chooser so it only returns files, never directories.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        Container frame = getContentPane();
        File selectedFile = null;
        // Starts at -1, which is none of the chooser's return codes, until the first dialog result
        // arrives.
        int approved = -1;

        String curPath2 = null;
        /*
         * open an FileDialog and get a file name. If the selection is not
         * a file, loop again
         */
        do {
            //display window
            approved = chooser.showOpenDialog(frame);
            selectedFile = chooser.getSelectedFile();

            // Process results of dialog
            if ((selectedFile != null) && (approved == JFileChooser.APPROVE_OPTION)) {

                // Get the path of the selected file
                try {
                    curPath2 = selectedFile.getCanonicalPath();
                } catch (Exception e) {
                    // On failure curPath2 keeps its earlier value, null on the first pass, and
                    // that is what gets returned.
                    LogWriter.writeLog("Exception " + e + " getting paths");
                }

            } else if (approved == JFileChooser.CANCEL_OPTION) {
                JOptionPane.showMessageDialog(frame, "Nothing selected");
                // Clearing the selection ends the loop, so a cancel stops the dialog from
                // reopening.
                selectedFile = null;

            } else if (approved == JFileChooser.ERROR_OPTION) {
                // An error keeps the selection, so the loop condition alone decides whether to ask
                // again.
                JOptionPane.showMessageDialog(frame, "Error!");
            }

            if ((selectedFile != null) && (!selectedFile.isFile())) {
                chooser.grabFocus();
            }
        } while ((selectedFile != null) && (!selectedFile.isFile()));
        chooser = null;

        frame.repaint();

        // Null when nothing was chosen or the canonical path could not be read.
        return curPath2;
    }

    void back_ActionPerformed(ActionEvent e) {
        if (pageLoader == null) return;
        // The argument is a relative step: -1 moves back one page, and forward passes 1. The label
        // is refreshed afterwards.
        pageLoader.loadPage(-1);
        updatePageTracker();
    }

    void forward_ActionPerformed(ActionEvent e) {
        if (pageLoader == null) return;
        pageLoader.loadPage(1);
        updatePageTracker();
    }

    void updatePageTracker() {
        // Reads pageLoader without a null check, so it must only run after a document has loaded,
        // as the back and forward handlers ensure.
        pageTracker.setText("Page " + pageLoader.getCurrentPage() + " of " + pageLoader.getPageCount());
    }

    void helpAbout_ActionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(this, new ViewerFrame_AboutBoxPanel1(), "About", JOptionPane.PLAIN_MESSAGE);
    }
    void open_ActionPerformed(ActionEvent e) {
        if (!file_being_opened) {
            file_being_opened = true;
            document = selectFlatFile(input_dir);
            // Loader creation is deferred to a later event-dispatch task. Until it runs,
            // pageLoader still holds the previous document or null.
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            try {
                                pageLoader = new PageLoader(pdfPanel, document);
                            } catch (PdfException pdfe) {
                                // On a PdfException pageLoader keeps its previous value, but the
                                // flag below is still cleared so Open works again.
                                pdfe.printStackTrace(System.err);
                            }
                            file_being_opened = false;
                        }
                    });
            // Runs before the queued load task, so it refreshes the scroll pane before the new
            // document is attached.
            scrollPane.updateUI();
        }
    }

    void zoomOut_ActionPerformed(ActionEvent e) {
        if (pageLoader == null) return;
        pageLoader.zoomOut();
    }

    void zoomIn_ActionPerformed(ActionEvent e) {
        if (pageLoader == null) return;
        pageLoader.zoomIn();
    }

    void fileExit_ActionPerformed(ActionEvent e) {
        // Ends the whole JVM with status 0, not just this window.
        System.exit(0);
    }

    /**
     * Sets up every component and wires each listener first, then assembles the menus, toolbar and
     * content pane.
     */
    private void jbInit() throws Exception {
        this.setJMenuBar(menuBar1);
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(new Dimension(700, 700));
        this.setTitle("RasterViewer Example");
        menuFile.setText("File");
        menuFileExit.setText("Exit");
        menuFileExit.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        fileExit_ActionPerformed(ae);
                    }
                });
        menuHelp.setText("Help");
        menuHelpAbout.setText("About");
        menuHelpAbout.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        helpAbout_ActionPerformed(ae);
                    }
                });

        buttonOpen.setToolTipText("Open File");
        buttonOpen.setIcon(imageOpen);
        buttonOpen.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        open_ActionPerformed(ae);
                    }
                });


        buttonBack.setToolTipText("Back 1 Page");
        buttonBack.setIcon(imageBack);
        buttonBack.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        back_ActionPerformed(ae);
                    }
                });

        buttonForward.setToolTipText("Forward 1 Page");
        buttonForward.setIcon(imageForward);
        buttonForward.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        forward_ActionPerformed(ae);
                    }
                });

        buttonZoomIn.setToolTipText("Zoom In");
        buttonZoomIn.setIcon(imageZoomIn);
        buttonZoomIn.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        zoomIn_ActionPerformed(ae);
                    }
                });

        buttonZoomOut.setToolTipText("Zoom Out");
        buttonZoomOut.setIcon(imageZoomOut);
        buttonZoomOut.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        zoomOut_ActionPerformed(ae);
                    }
                });

        menuFile.add(menuFileExit);
        menuBar1.add(menuFile);
        menuHelp.add(menuHelpAbout);
        menuBar1.add(menuHelp);
        toolBar.add(buttonOpen);
        toolBar.add(buttonBack);
        toolBar.add(buttonForward);
        toolBar.add(buttonZoomIn);
        toolBar.add(buttonZoomOut);
        pdfPanel.setBackground(java.awt.Color.darkGray);
        scrollPane.setLayout(new ScrollPaneLayout());
        scrollPane.getViewport().setBackground(java.awt.Color.darkGray);
        // Adding to the viewport makes the PdfPanel its view, so scroll bars appear when the page
        // is larger than the visible area.
        scrollPane.getViewport().add(pdfPanel, null);
        statusBar.add(pageTracker);

        // In the BorderLayout the toolbar sits at the top, the scrolling page takes the remaining
        // centre space, and the page label sits at the bottom.
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
    }
}
