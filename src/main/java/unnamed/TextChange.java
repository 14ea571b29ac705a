package unnamed;

/**
 * Undoable change of the text of a text item made in its inline editor.
 */
public class TextChange extends Command {
	private final TextItem textItem;

	public TextChange(SketcherApp context, TextItem textItem) {
		super(context);
		this.textItem = textItem;
	}

	/** Captures the state after the edit. */
	public final void recordAfter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void execute() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void undo() {
		throw new UnsupportedOperationException();
	}
}
