package unnamed;

/**
 * Records an edit of an atom made through the edit tool.
 */
public class AtomEditCommand extends Command {
	private Atom atom;

	public AtomEditCommand(SketcherApp context, Atom atom) {
		super(context);
		this.atom = atom;
	}

	/**
	 * old is set by prepare(); changed stays null until the first undo.
	 */
	private Object[] old;
	private Object[] changed;

	/**
	 * The first run opens the atom's Atom Properties form, whose OK applies and records the edit;
	 * a redo goes back to the state the undo left.
	 */
	public void execute() {
		// Only the first run, before any undo, opens the form.
		if (changed != null)
			restoreAtom(atom, changed);
		else
			new AtomDialog(context, atom);
	}

	/** Keeps the edited state for a redo and restores the state taken by prepare(). */
	public void undo() {
		changed = saveAtom(atom);
		restoreAtom(atom, old);
	}

	/** Takes the atom's state before the edit. */
	public void prepare() {
		old = saveAtom(atom);
	}
}
