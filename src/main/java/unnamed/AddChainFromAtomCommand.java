package unnamed;

import javax.vecmath.Point2f;

/**
 * Adds the atoms of a drag or chain from an atom.
 */
public class AddChainFromAtomCommand extends Command {
	private Atom atom;
	private Point2f end;
	private Point2f anchor;
	private boolean shift;
	private int length;
	private Point2f[] path;

	public AddChainFromAtomCommand(SketcherApp context, Atom atom, Point2f end, Point2f anchor, boolean shift) {
		super(context);
		this.atom = atom;
		this.end = end;
		this.anchor = anchor;
		this.shift = shift;
		// A free chain takes the points recorded along the drag after the start, and the recorded
		// path is cleared.
		ChainPath drawn = context.getDocument().getSelection().chainPath;
		if (context.getCanvasState().getChainMode() == ChainMode.RANDOM && drawn != null) {
			// The first recorded point is the drag start and is skipped. The path is read once and
			// cleared, so a second command does not reuse it.
			path = (Point2f[]) drawn.getPoints().subList(1, drawn.getPoints().size()).toArray(new Point2f[0]);
			context.getDocument().getSelection().setChainPath(null);
		}
	}

	public AddChainFromAtomCommand(SketcherApp context, Atom atom, int length) {
		super(context);
		this.atom = atom;
		this.length = length;
	}

	/** Adds the chain's bonds, and with them its new atoms. */
	protected void edit() {
		for (Object b : chain().getBonds())
			addBond((Bond) b);
	}

	/** The number of atoms the chain adds (0: nothing to do). */
	public int count() {
		// Builds its own chain, separate from the one edit adds; only its size is used.
		return chain().getAtoms().size();
	}

	/**
	 * The free chain through the recorded points, or a zig-zag chain from the atom: towards the
	 * drag's end (in 30-degree steps unless shift is held), or of the given length with its first
	 * bond in the atom's free direction.
	 */
	private Molecule chain() {
		// A drag without a free path gives a CARBON zig-zag with default bonds.
		if (end != null && path == null)
			return AddChainCommand.createPreview(context, atom, new Atom(end.x, end.y), ChainMode.CARBON, shift, false, BondType.DEFAULT);
		Molecule chain = new Molecule(false);
		// For the length form the first bond is one SNAP step off the atom's free direction.
		AddChainCommand.add(chain, atom, path != null ? path : Geometry.chain(atom.getPosition2D(), Geometry.freeAngle(atom) - Geometry.SNAP, length, true, false), false, false);
		return chain;
	}
}
