package unnamed;

import gui.swing.OverlayPanel;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;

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
	private DragImagePane glassPane;
	private JFileChooser genericChooser;
	private JFileChooser openChooser;
	private JFileChooser saveChooser;
	private JFileChooser saveImageChooser;

	/**
	 * Canvas and overlay panel exist from construction. Frame, panes and choosers exist only after
	 * buildWindow, so their getters return null before.
	 */
	public WindowHost(SketcherApp app) {
		this.app = app;
		this.canvas = new RenderCanvas(app);
		this.overlayPanel = new OverlayPanel();
	}

	/**
	 * Builds the main frame (not shown): the desktop pane with the editor's internal frame, which
	 * holds the scrolling canvas under the overlay panel, the glass pane and the file choosers.
	 */
	public void buildWindow() {
		frame = new JFrame("Sketcher");
		// Closing the frame does nothing by itself; it closes only if a listener closes it.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		glassPane = new DragImagePane();
		frame.setGlassPane(glassPane);
		desktopPane = new JDesktopPane();
		frame.setContentPane(desktopPane);
		// The overlay panel lies over the whole board; it has no mouse listeners of its own, so
		// events reach the canvas beneath it.
		JLayeredPane board = new JLayeredPane() {
			@Override
			public void doLayout() {
				// Every layer gets the board's full size, so the overlay always covers the scroll
				// pane exactly.
				for (Component c : getComponents())
					c.setBounds(0, 0, getWidth(), getHeight());
			}
		};
		JScrollPane scroller = new JScrollPane(canvas);
		// The scroll pane takes no keys, so the arrows nudge the selection and not the view too.
		scroller.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		board.add(scroller, JLayeredPane.DEFAULT_LAYER);
		// PALETTE_LAYER lies above DEFAULT_LAYER, so the overlay is drawn over the canvas.
		board.add(overlayPanel, JLayeredPane.PALETTE_LAYER);
		// Resizable and maximizable, but not closable or iconifiable.
		internalFrame = new JInternalFrame("Untitled", true, false, true, false);
		internalFrame.setContentPane(board);
		desktopPane.add(internalFrame);
		internalFrame.setVisible(true);
		// Separate choosers, so each keeps its own directory and filter between uses.
		genericChooser = new JFileChooser();
		openChooser = new JFileChooser();
		saveChooser = new JFileChooser();
		saveImageChooser = new JFileChooser();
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

	public DragImagePane getGlassPane() {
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
		// Precondition: buildWindow has run; frame is null before.
		frame.getRootPane().revalidate();
	}

	/**
	 * Moves the board back into view when it lies outside the desktop.
	 */
	public void ensureBoardVisible() {
		Rectangle board = internalFrame.getBounds();
		// The desktop rectangle starts at (0, 0). A board even partly in view is left where it is.
		if (!board.intersects(new Rectangle(desktopPane.getSize())))
			internalFrame.setLocation(0, 0);
	}

	/**
	 * Resets the board's view.
	 */
	public void resetView(boolean first, boolean second) {
		// The board fills the desktop right of the left tool bar. With a desktop 1000 wide and a
		// bar 60 wide: x 60, width 940.
		internalFrame.setBounds(app.getToolBarManager().getLeftToolBarWidth(), 0,
				desktopPane.getWidth() - app.getToolBarManager().getLeftToolBarWidth(), desktopPane.getHeight());
		// Scrolls the canvas to its top-left corner.
		canvas.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}
}
