package unnamed;

/**
 * Undoable change of the text shared by the handles of a bond, made in the inline editor.
 */
public class EditAction extends Command {
	private final Bond owner;

	public EditAction(SketcherApp context, Bond owner) {
		super(context);
		this.owner = owner;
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
