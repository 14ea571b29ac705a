package unnamed;

import gui.swing.ContentPanel;

import javax.swing.JPanel;

/**
 * A floating tool bar: the panel inside a tool-bar frame, next to its drag handle.
 */
public abstract class ToolBarPanel extends JPanel {

	protected final SketcherApp app;
	private ContentPanel handle;

	protected ToolBarPanel(SketcherApp app) {
		this.app = app;
	}

	/**
	 * @return 0 for a vertical bar with the handle on the west side, 1 for a horizontal bar with
	 *         the handle on the north side
	 */
	public int getOrientation() {
		return 0;
	}

	public void setHandle(ContentPanel handle) {
		this.handle = handle;
	}

	/**
	 * Brings the controls up to date with the editor state.
	 */
	public void refresh() {
		throw new UnsupportedOperationException();
	}
}
