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

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public void prepare() {
		throw new UnsupportedOperationException();
	}
}
