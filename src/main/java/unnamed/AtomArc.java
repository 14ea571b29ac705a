package unnamed;

/**
 * The arc showing an atom's mass offset.
 */
public class AtomArc extends Arc {
	public AtomArc(Atom owner) {
		super(owner);
	}
}
