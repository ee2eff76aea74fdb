/*
 * Starts the viewer: main queues onto the Swing event thread the building and showing of a
 * ViewerFrame, and closing that frame exits the JVM.
 */
package org.jpedal.examples.rasterviewer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the raster viewer: opens the ViewerFrame window.
 */
public class RasterViewer {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(
                new Runnable() {

                    public void run() {
                        ViewerFrame frame = new ViewerFrame();
                        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                        frame.setVisible(true);
                    }
                });
    }
}
