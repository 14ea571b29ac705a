package gui.swing;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import unnamed.SketcherApp;

/**
 * The drag handle of a floating tool-bar frame.
 */
public class ContentPanel extends JComponent {

	private final SketcherApp app;
	private final JInternalFrame frame;
	private int anchorX;
	private int anchorY;
	private final boolean flag;
	private final boolean westSide;

	public ContentPanel(SketcherApp app, JInternalFrame frame, int x, int y, boolean flag, boolean westSide) {
		this.app = app;
		this.frame = frame;
		this.anchorX = x;
		this.anchorY = y;
		this.flag = flag;
		this.westSide = westSide;
	}

	/**
	 * Sets the location the frame is anchored at.
	 */
	public void setAnchor(int x, int y) {
		this.anchorX = x;
		this.anchorY = y;
	}
}
