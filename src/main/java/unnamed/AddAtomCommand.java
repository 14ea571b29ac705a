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

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public void record() {
		throw new UnsupportedOperationException();
	}
}
