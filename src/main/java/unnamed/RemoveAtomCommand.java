/*
 * Undoable removal of one atom, through the Command base class's removeAtom.
 */
package unnamed;

/**
 * Removes an atom.
 */
public class RemoveAtomCommand extends Command {
	private Atom atom;

	public RemoveAtomCommand(SketcherApp context, Atom atom) {
		super(context);
		this.atom = atom;
	}

	protected void edit() {
		removeAtom(atom);
	}
}
