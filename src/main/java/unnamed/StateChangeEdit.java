package unnamed;

/**
 * Undoable edit that records an item's style before and after the current settings are applied to it.
 */
public class StateChangeEdit {

	private final SketcherApp app;
	private final ChemDocument item;

	/**
	 * Keeps the item whose style is about to change.
	 */
	public StateChangeEdit(SketcherApp app, ChemDocument item) {
		this.app = app;
		this.item = item;
	}

	/**
	 * Records the item's style after the change, as the state to return to on redo.
	 */
	public void recordFinalState() {
		throw new UnsupportedOperationException();
	}
}
