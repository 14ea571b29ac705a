package unnamed;

/**
 * Changes the mass offset of an atom by a delta; repeated changes add up in one command.
 */
public class MassOffsetCommand extends Command {
	private Atom atom;
	private float delta;

	public MassOffsetCommand(SketcherApp context, Atom atom, float delta) {
		super(context);
		this.atom = atom;
		this.delta = delta;
	}

	/** Adds the delta to the atom's mass offset. */
	public void execute() {
		atom.setMassOffset(atom.getMassOffset() + delta);
	}

	public void undo() {
		// Subtracts the same summed delta that execute added.
		atom.setMassOffset(atom.getMassOffset() - delta);
	}

	public Object getAtomKey() {
		return atom.getKey();
	}

	public void addDelta(float delta) {
		// Merges a further change into this command. Execute then applies the summed delta, and
		// undo removes it.
		this.delta += delta;
	}

	public float getDelta() {
		return delta;
	}
}
