package unnamed;

import javax.swing.AbstractButton;

/**
 * The tool bar overlay widget: copy and delete the selection.
 */
public class ToolbarWidget extends OverlayWidget {

	private AbstractButton copy;
	private AbstractButton delete;

	public ToolbarWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		copy = addButton("Copy", "Copy the selection", () -> ClipboardManager.getInstance().copy(app));
		delete = addButton("Delete", "Delete the selection", () -> {
			app.getDocument().getEditController().eraseSelection(false);
			app.repaintAll();
		});
		// Both buttons start disabled until a selection enables them.
		setSelectionEnabled(false);
	}

	/**
	 * Enables or disables the controls that act on the selection; the tool bars then show the
	 * selection too.
	 */
	public void setSelectionEnabled(boolean enabled) {
		// Precondition: initialize has run, since the buttons are null before it.
		copy.setEnabled(enabled);
		delete.setEnabled(enabled);
		app.getToolBarManager().updateToolBars();
	}

	public String getTitle() {
		return "Toolbar";
	}
}
