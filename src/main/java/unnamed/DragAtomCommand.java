package unnamed;

/**
 * Changes a value of an atom by a delta; repeated changes add up in one command.
 */
public class DragAtomCommand extends Command {
	private Atom atom;
	private float delta;

	public DragAtomCommand(SketcherApp context, Atom atom, float delta) {
		super(context);
		this.atom = atom;
		this.delta = delta;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public Object getAtomKey() {
		return atom.getKey();
	}

	public void addDelta(float delta) {
		this.delta += delta;
	}

	public float getDelta() {
		return delta;
	}
}
