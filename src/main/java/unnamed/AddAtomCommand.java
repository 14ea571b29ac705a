package unnamed;

/**
 * Adds an atom to the document.
 */
public class AddAtomCommand extends Command {
	private Atom atom;

	public AddAtomCommand(SketcherApp context, Atom atom) {
		super(context);
		this.atom = atom;
	}

	/** Records the add of an atom made by the caller; the atom is added only if it is not in the document yet. */
	public void record() {
		runEdit();
	}

	/**
	 * The step runEdit applies; record goes through runEdit rather than calling this directly.
	 */
	protected void edit() {
		addAtom(atom);
	}
}
