package unnamed;

/**
 * The arc showing an atom's mass offset.
 */
public class MassArc extends Arc {
	public MassArc(Atom owner) {
		super(owner);
		// Sets the arc 8 left of and 8 above the atom.
		offset.set(-8, -8);
	}

	/** Shown only while the atom has a mass offset. */
	@Override
	protected boolean isShown() {
		return ((Atom) owner).getMassOffset() != 0;
	}
}
