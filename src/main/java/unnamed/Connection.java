package unnamed;

/**
 * A link between two atoms (a bond) as seen from one of them.
 */
public interface Connection {
	/** The atom at the other end from the given one. */
	Atom getOtherAtom(Atom atom);
}
