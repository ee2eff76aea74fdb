package org.jpedal.examples.rasterviewer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel that Help > About shows.
 */
public class ViewerFrame_AboutBoxPanel1 extends JPanel {

    public ViewerFrame_AboutBoxPanel1() {
        add(new JLabel("RasterViewer Example"));
    }
}
