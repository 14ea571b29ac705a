package unnamed;

/**
 * The arc showing an atom's state.
 */
public class StateArc extends Arc {
	public StateArc(Atom owner) {
		super(owner);
	}
}
