package unnamed;

/**
 * The label tool bar: the element labels the atom tool places, typed labels, the atom value and
 * state marks, and residue sequences.
 */
public class LabelToolBar extends ToolBarPanel {

	public LabelToolBar(final SketcherApp app) {
		super(app);
		InputController atoms = app.getInteractionController().getAtomTool();
		// All ten element buttons share the one atom tool. Each action only sets the symbol that
		// tool places.
		for (final String symbol : new String[] { "C", "H", "N", "O", "S", "P", "F", "Cl", "Br", "I" })
			addTool(symbol, "Element " + symbol, atoms, () -> app.getCanvasState().setElementSymbol(symbol));
		addTool("Abc", "Type an atom label where clicked", app.getInteractionController().getAtomLabelTool(), null);
		InputController marks = app.getInteractionController().getAtomMarkTool();
		// Both marks share one tool. Mode 0 raises the atom value, and mode 1 cycles the state.
		addTool("\u00B1", "Atom value (click to raise)", marks, () -> app.getCanvasState().setMarkMode(0));
		addTool("\u2022", "Atom state (click to cycle)", marks, () -> app.getCanvasState().setMarkMode(1));
		addTool("Seq", "Residue sequence: click, then type the residue letters", app.getInteractionController().getResidueSequenceTool(), null);
	}
}
