package unnamed;

/**
 * The text formatting panel shown while text is edited.
 */
public class TextFormatPanel extends ToolBarPanel {

	private final boolean first;
	private final boolean textArea;

	public TextFormatPanel(SketcherApp app, boolean first, boolean textArea) {
		super(app);
		this.first = first;
		this.textArea = textArea;
	}

	/**
	 * Returns the controls to their default state.
	 */
	public void reset() {
		throw new UnsupportedOperationException();
	}
}
