package unnamed;

/**
 * Undoable change of the text of a field item made in its inline editor.
 */
public class FieldChange extends Command {
	private final FieldItem fieldItem;

	public FieldChange(SketcherApp context, FieldItem fieldItem) {
		super(context);
		this.fieldItem = fieldItem;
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
