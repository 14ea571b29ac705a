package unnamed;

/**
 * Changes the state of an atom.
 */
public class AtomStateCommand extends Command {
	private Atom atom;
	private AtomState state;

	public AtomStateCommand(SketcherApp context, Atom atom, AtomState state) {
		super(context);
		this.atom = atom;
		this.state = state;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
