/*
 * Shows twelve boolean view preferences as check boxes in a two-column grid, and each box writes
 * straight back to its preference. The boxes and their preferences are kept in two lists at
 * matching indexes. Clicking a box sets its preference and repaints the app, and update pulls
 * every box back in line with the stored values.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * The settings overlay widget: the view settings the workspace keeps, as check boxes.
 */
public class SettingsWidget extends OverlayWidget {

	/**
	 * Parallel to settings: box i shows setting i, so update depends on box filling both lists in
	 * the same order.
	 */
	private final ArrayList boxes = new ArrayList();
	private final ArrayList settings = new ArrayList();

	public SettingsWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Zero rows means rows are added as needed in two columns, so the twelve boxes fill six
		// rows.
		setLayout(new GridLayout(0, 2));
		box("Perpendicular atom guides", AppSettings.viewPerpendicularAtomGuidelines);
		box("Circular atom guides", AppSettings.viewCircularAtomGuidelines);
		box("Grid (inch)", AppSettings.viewBackgroundGuidelinesInch);
		box("Grid (half inch)", AppSettings.viewBackgroundGuidelinesHalf);
		box("Grid (quarter inch)", AppSettings.viewBackgroundGuidelinesQuarter);
		box("Bond guides", AppSettings.viewBondGuidelines);
		box("Filled rings", AppSettings.viewFilledRings);
		box("Molecule bounds", AppSettings.viewMoleculeBounds);
		box("Perpendicular molecule guides", AppSettings.viewMoleculePerpendicularGuides);
		box("Margins", AppSettings.viewMarginGuidelines);
		box("Crosshairs", AppSettings.viewCrosshairs);
		box("Hide warnings", AppSettings.hideWarnings);
		// Runs after all boxes exist, so each box starts ticked to its stored value rather than
		// unticked.
		update();
	}

	private void box(String text, final BooleanPreference setting) {
		final JCheckBox box = new JCheckBox(text);
		box.setOpaque(false);
		box.setMargin(new java.awt.Insets(0, 0, 0, 0));
		box.setFocusable(false);
		box.addActionListener(e -> {
			setting.value = box.isSelected();
			app.repaintAll();
		});
		boxes.add(box);
		settings.add(setting);
		add(box);
	}

	/** Ticks each box as its setting stands. */
	@Override
	public void update() {
		for (int i = 0; i < boxes.size(); i++)
			((JCheckBox) boxes.get(i)).setSelected(((BooleanPreference) settings.get(i)).value);
	}

	public String getTitle() {
		return "Settings";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
