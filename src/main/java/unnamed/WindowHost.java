package unnamed;

import gui.swing.OverlayPanel;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Holds the parts of the main window: the frame, its desktop pane, the editor's internal frame,
 * the canvas, the overlay panel and the glass pane.
 */
public class WindowHost {

	private final SketcherApp app;
	/**
	 * Built with this host, because the controllers created in SketcherApp.initialize use them.
	 */
	private final RenderCanvas canvas;
	private final OverlayPanel overlayPanel;
	/**
	 * Built with the window; null before.
	 */
	private JFrame frame;
	private JDesktopPane desktopPane;
	private JInternalFrame internalFrame;
	private PopupWindow glassPane;
	private JFileChooser genericChooser;
	private JFileChooser openChooser;
	private JFileChooser saveChooser;
	private JFileChooser saveImageChooser;

	public WindowHost(SketcherApp app) {
		this.app = app;
		this.canvas = new RenderCanvas(app);
		this.overlayPanel = new OverlayPanel();
	}

	public JFrame getFrame() {
		return frame;
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * @return the editor's internal frame (the board), or null before the window is built
	 */
	public JInternalFrame getInternalFrame() {
		return internalFrame;
	}

	public RenderCanvas getCanvas() {
		return canvas;
	}

	public OverlayPanel getOverlayPanel() {
		return overlayPanel;
	}

	public PopupWindow getGlassPane() {
		return glassPane;
	}

	public JFileChooser getGenericChooser() {
		return genericChooser;
	}

	public JFileChooser getOpenChooser() {
		return openChooser;
	}

	public JFileChooser getSaveChooser() {
		return saveChooser;
	}

	public JFileChooser getSaveImageChooser() {
		return saveImageChooser;
	}

	/**
	 * Updates the frame's components after its bounds changed.
	 */
	public void updateUI() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Moves the board back into view when it lies outside the desktop.
	 */
	public void ensureBoardVisible() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Resets the board's view.
	 */
	public void resetView(boolean first, boolean second) {
		throw new UnsupportedOperationException();
	}
}
