package unnamed;

import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * The inspector overlay widget: the properties of the selection, shown whenever it is painted.
 */
public class InspectorWidget extends OverlayWidget {

	private final JLabel text = new JLabel();

	public InspectorWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(text);
	}

	@Override
	public void refresh() {
		text.setText(describe());
		updateLayout();
	}

	/** Reads the selection each time it is painted, so it follows every edit. */
	@Override
	protected void paintComponent(java.awt.Graphics g) {
		// Refreshing during paint keeps the text current without listeners, at the cost of
		// recomputing on every paint.
		refresh();
		super.paintComponent(g);
	}

	/** One selected atom or shape by its properties, else the counts. */
	String describe() {
		ArrayList atoms = app.getSelectionOverlay().getSelectedNodes();
		ArrayList shapes = app.getSelectionOverlay().getSelectedShapes();
		// Exactly one atom and no shapes shows its symbol and position, rounded to whole units.
		if (atoms.size() == 1 && shapes.isEmpty()) {
			Atom a = (Atom) atoms.get(0);
			return String.format("Atom %s at (%.0f, %.0f)", a.getSymbol(), a.getPosition().x, a.getPosition().y);
		}
		if (atoms.isEmpty() && shapes.size() == 1) {
			GraphicShape s = (GraphicShape) shapes.get(0);
			return String.format("%s %.0f \u00D7 %.0f", s.getMode(), s.getBounds().getWidth(), s.getBounds().getHeight());
		}
		// Any other mix, or more than one item, falls back to Command.describe.
		return atoms.isEmpty() && shapes.isEmpty() ? "Nothing selected" : "Selected: " + Command.describe(atoms, null, shapes, null, null);
	}

	public String getTitle() {
		return "Inspector";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
