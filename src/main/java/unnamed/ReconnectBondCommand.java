package unnamed;

/**
 * Reattaches a bond to another bond, or one of its ends to another atom.
 */
public class ReconnectBondCommand extends Command {
	private Bond bond;
	private Bond target;
	private Atom from;
	private Atom to;

	public ReconnectBondCommand(SketcherApp context, Bond bond, Bond target) {
		super(context);
		this.bond = bond;
		this.target = target;
	}

	public ReconnectBondCommand(SketcherApp context, Bond bond, Atom from, Atom to) {
		super(context);
		this.bond = bond;
		this.from = from;
		this.to = to;
	}

	/**
	 * Moves the bond's end from one atom to the other; or links the bond and the target bond
	 * through handles (each bond's own handle, made when it has none) aimed at each other.
	 */
	protected void edit() {
		// No target means the form that moves one end from one atom to another.
		if (target == null) {
			removeBond(bond);
			// If from is not the first atom, the second end is the one changed, whether or not it
			// equals from.
			if (bond.firstAtom == from)
				bond.firstAtom = to;
			else
				bond.secondAtom = to;
			// The bond is removed before its end changes and added back after the change.
			addBond(bond);
			return;
		}
		// Existing handles are reused, so an earlier link from either bond is overwritten.
		if (bond.linked == null)
			bond.linked = new ControlPoint(bond);
		if (target.linked == null)
			target.linked = new ControlPoint(target);
		bond.linked.target = target;
		target.linked.target = bond;
	}
}
