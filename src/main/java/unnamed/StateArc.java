package unnamed;

/**
 * The arc showing an atom's state.
 */
public class StateArc extends Arc {
	public StateArc(Atom owner) {
		super(owner);
		// (8, -8) puts the arc to the right of and above the atom, since editor y grows down.
		offset.set(8, -8);
	}

	/** Shown only while the atom has a state. */
	@Override
	protected boolean isShown() {
		return ((Atom) owner).getAtomState() != AtomState.NONE;
	}
}
