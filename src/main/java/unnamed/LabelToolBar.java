package unnamed;

/**
 * The label tool bar: the element labels the atom tool places, typed labels, the atom value and
 * state marks, and residue sequences.
 */
public class LabelToolBar extends ToolBarPanel {

	public LabelToolBar(final SketcherApp app) {
		super(app);
		InputController atoms = app.getViewSettings().getAtomTool();
		for (final String symbol : new String[] { "C", "H", "N", "O", "S", "P", "F", "Cl", "Br", "I" })
			addTool(symbol, "Element " + symbol, atoms, () -> app.getPreferences().setTitle(symbol));
		addTool("Abc", "Type an atom label where clicked", app.getViewSettings().getAtomLabelTool(), null);
		InputController marks = app.getViewSettings().getChargeTool();
		addTool("\u00B1", "Atom value (click to raise)", marks, () -> app.getPreferences().setZoomMode(0));
		addTool("\u2022", "Atom state (click to cycle)", marks, () -> app.getPreferences().setZoomMode(1));
		addTool("Seq", "Residue sequence: click, then type the residue letters", app.getViewSettings().getExportTool(), null);
	}
}
