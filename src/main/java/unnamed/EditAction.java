package unnamed;

/**
 * Undoable change of the text shared by the handles of a bond, made in the inline editor.
 */
public class EditAction extends Command {
	private final Bond owner;
	/** The owner's handle and the handle it is linked to, which share the text. */
	private final ControlPoint[] handles;
	private final String[] before;
	private String[] after;

	public EditAction(SketcherApp context, Bond owner) {
		super(context);
		this.owner = owner;
		// Both handles are reached through owner.getLinked(), so the owner must already have a
		// linked handle when this is built.
		this.handles = new ControlPoint[] { owner.getLinked(), owner.getLinked().getTarget().getLinked() };
		// The texts are taken at construction, so the action must be built before the edit starts.
		this.before = texts();
	}

	private String[] texts() {
		return new String[] { handles[0].getText(), handles[1].getText() };
	}

	private void apply(String[] texts) {
		handles[0].setText(texts[0]);
		handles[1].setText(texts[1]);
	}

	/** Captures the state after the edit. */
	public final void recordAfter() {
		// Must run before execute, since apply indexes the array this sets.
		after = texts();
	}

	@Override
	public void execute() {
		apply(after);
	}

	@Override
	public void undo() {
		apply(before);
	}
}
