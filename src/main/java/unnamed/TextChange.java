package unnamed;

/**
 * Undoable change of the text of a text item made in its inline editor.
 */
public class TextChange extends Command {
	private final TextItem textItem;
	private final String before;
	private String after;

	public TextChange(SketcherApp context, TextItem textItem) {
		super(context);
		this.textItem = textItem;
		// The old text is read here, so this must be built before the editor changes the item.
		this.before = textItem.getText();
	}

	/** Captures the state after the edit. */
	public final void recordAfter() {
		after = textItem.getText();
	}

	@Override
	public void execute() {
		// true makes setText lay the box out again on every undo and redo.
		textItem.setText(after, true);
	}

	@Override
	public void undo() {
		textItem.setText(before, true);
	}
}
