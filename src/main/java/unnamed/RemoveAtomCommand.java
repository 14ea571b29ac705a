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
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
