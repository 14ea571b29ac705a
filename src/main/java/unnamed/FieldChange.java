package unnamed;

/**
 * Undoable change of the text of a field item made in its inline editor.
 */
public class FieldChange extends Command {
	private final FieldItem fieldItem;
	private final String before;
	private String after;

	public FieldChange(SketcherApp context, FieldItem fieldItem) {
		super(context);
		this.fieldItem = fieldItem;
		this.before = fieldItem.getText();
	}

	/** Captures the state after the edit. */
	public final void recordAfter() {
		after = fieldItem.getText();
	}

	@Override
	public void execute() {
		// Needs recordAfter first; the text is set directly, so the box keeps its size.
		fieldItem.text = after;
	}

	@Override
	public void undo() {
		fieldItem.text = before;
	}
}
