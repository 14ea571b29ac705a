package unnamed;

/**
 * The tool bar overlay widget.
 */
public class ToolbarWidget extends CanvasItem {

	public ToolbarWidget(SketcherApp app) {
		super(app);
	}

	/**
	 * Enables or disables the controls that act on the selection.
	 */
	public void setSelectionEnabled(boolean enabled) {
		throw new UnsupportedOperationException();
	}

	public String getTitle() {
		return "Toolbar";
	}
}
