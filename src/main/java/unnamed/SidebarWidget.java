package unnamed;

import javax.swing.JLabel;

/**
 * The sidebar overlay widget: the molecules of the document and how many of them the selection
 * touches; refreshed on every selection change.
 */
public class SidebarWidget extends OverlayWidget {

	private final JLabel text = new JLabel();

	public SidebarWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(text);
		// The widget is fixed at 200 by 42.
		setPreferredSize(new java.awt.Dimension(200, 42));
		// The label is filled once at start, so it is not empty before the first selection change.
		refresh();
	}

	@Override
	public void refresh() {
		int all = app.getDocument().getDocumentObjects().size();
		// Without a selection the count is 0, and the selected layers are not asked for.
		int selected = app.getSelectionOverlay().hasSelection() ? app.getSelectionOverlay().getSelectedLayers().size() : 0;
		text.setText("Molecules: " + all + ", selected: " + selected);
	}

	public String getTitle() {
		return "Sidebar";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
