package unnamed;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The zoom overlay widget: steps the canvas scale down or up and shows it.
 */
public class ZoomWidget extends OverlayWidget {

	private final JLabel scale = new JLabel("100%");

	public ZoomWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		addButton("\u2212", "Zoom out", () -> step(-1));
		add(scale);
		addButton("+", "Zoom in", () -> step(1));
	}

	/** Moves the format bar's scale selector, which applies the scale, one entry. */
	private void step(int by) {
		JComboBox selector = app.getToolBarManager().getFormatToolBar().getScaleSelector();
		// Clamped to the list ends: with 5 entries at index 4, one step up stays at 4.
		selector.setSelectedIndex(Math.max(0, Math.min(selector.getItemCount() - 1, selector.getSelectedIndex() + by)));
		// Refreshed after the selection changes, so the label reads the scale the selector just
		// applied.
		refresh();
	}

	@Override
	public void refresh() {
		// A scale of 1.5 shows as 150%.
		scale.setText(Math.round(AppSettings.scale.value * 100) + "%");
	}

	public String getTitle() {
		return "Zoom";
	}
}
