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

	public void execute() {
		runEdit();
	}

	public void undo() {
		before.restore();
	}

	protected void edit() {
		removeAtom(atom);
	}
}
