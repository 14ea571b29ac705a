package unnamed;

/**
 * The text formatting panel shown while text is edited: inserts the symbols chemistry text needs
 * at the caret of the open editor.
 */
public class TextFormatPanel extends ToolBarPanel {

	private final boolean first;
	private final boolean textArea;

	public TextFormatPanel(final SketcherApp app, boolean first, boolean textArea) {
		super(app);
		this.first = first;
		this.textArea = textArea;
		// Each button inserts its own character, which is also its label; nothing happens per
		// editor, so reset has nothing to clear.
		for (final String symbol : new String[] { "\u00B0", "\u00B1", "\u2192", "\u21CC", "\u0394", "\u03B1", "\u03B2", "\u03B3", "\u00B7", "\u2021" })
			addAction(symbol, "Insert " + symbol, () -> app.getInlineEditController().insertText(symbol));
	}

	/**
	 * Returns the controls to their default state.
	 */
	public void reset() {
		// The symbol buttons keep no state between editors.
	}
}
