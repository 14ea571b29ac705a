package unnamed;

import gui.swing.ToolBarHandle;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A floating tool bar: the panel inside a tool-bar frame, next to its drag handle.
 */
public abstract class ToolBarPanel extends JPanel {

	protected final SketcherApp app;
	private ToolBarHandle handle;

	protected ToolBarPanel(SketcherApp app) {
		this.app = app;
		// Zero rows means any number of rows: buttons fill five columns, 1-pixel gaps, and a new
		// row starts at every sixth button.
		setLayout(new GridLayout(0, 5, 1, 1));
	}

	/**
	 * Adds a tool button to the shared group: choosing it sets what the tool draws, then the mode.
	 */
	protected final AbstractButton addTool(String text, String tip, final InputController mode, final Runnable choose) {
		// All tool buttons share one button group, so choosing a tool deselects the one chosen
		// before, on any bar.
		final AbstractButton button = setUp(new IconToggleButton(app, null), text, tip);
		app.getToolBarManager().getButtonGroup().add(button);
		button.addActionListener(e -> {
			// choose may be null; when given, it runs before the mode is set, so the mode starts
			// with what the tool draws.
			if (choose != null)
				choose.run();
			app.getInteractionController().setMode(mode);
			app.getOverlayManager().getStatusWidget().refresh();
			app.repaintAll();
			app.activateWindow();
		});
		return button;
	}

	/** Adds a push button that runs the job. */
	protected final AbstractButton addAction(String text, String tip, final Runnable job) {
		final AbstractButton button = setUp(new IconButton(app, null), text, tip);
		button.addActionListener(e -> {
			job.run();
			// The window is activated only if no inline editor is open once the job has run.
			if (!app.getInlineEditController().hasEditor())
				app.activateWindow();
		});
		return button;
	}

	/** Gives a button its short text and tip; the editor keeps the focus. */
	protected final AbstractButton setUp(AbstractButton button, String text, String tip) {
		button.setText(text);
		button.setToolTipText(tip);
		button.setMargin(new Insets(2, 2, 2, 2));
		button.setFocusable(false);
		add(button);
		return button;
	}

	/**
	 * @return 0 for a vertical bar with the handle on the west side, 1 for a horizontal bar with
	 *         the handle on the north side
	 */
	public int getOrientation() {
		// Vertical with a west handle unless a subclass overrides this.
		return 0;
	}

	public void setHandle(ToolBarHandle handle) {
		this.handle = handle;
	}

	/**
	 * Brings the controls up to date with the editor state.
	 */
	public void refresh() {
		// Most bars show nothing that depends on the selection.
	}
}
