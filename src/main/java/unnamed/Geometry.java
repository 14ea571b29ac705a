package unnamed;

/**
 * Placement of new atoms at bond length and angle from their neighbour, and the command that
 * adds a bond together with its not yet present end atom.
 */
public class Geometry extends Command {
	private final Bond bond;

	public Geometry(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	@Override
	public void execute() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void undo() {
		throw new UnsupportedOperationException();
	}

	/** Snaps the proposed atom to bond length and angle from the anchor; returns the atom to use. */
	public static Atom getOrCreateAtom(SketcherApp context, Atom anchor, Atom proposed, boolean flag, boolean shift, boolean mod2) {
		throw new UnsupportedOperationException();
	}

	/** The same snapping for dragging a terminal atom bonded to the given one. */
	public static Atom getAdjustedAtom(SketcherApp context, Atom bonded, Atom proposed, boolean flag, boolean constrain, boolean symmetric) {
		throw new UnsupportedOperationException();
	}
}
