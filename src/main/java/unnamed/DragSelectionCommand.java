package unnamed;

import javax.vecmath.Point2f;

/**
 * Adds the atoms of a drag or chain from an atom.
 */
public class DragSelectionCommand extends Command {
	private Atom atom;
	private Point2f end;
	private Point2f anchor;
	private boolean shift;
	private int length;

	public DragSelectionCommand(SketcherApp context, Atom atom, Point2f end, Point2f anchor, boolean shift) {
		super(context);
		this.atom = atom;
		this.end = end;
		this.anchor = anchor;
		this.shift = shift;
	}

	public DragSelectionCommand(SketcherApp context, Atom atom, int length) {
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
		return chain().getAtoms().size();
	}

	/**
	 * A zig-zag chain from the atom: towards the drag's end (in 30-degree steps unless shift is
	 * held), or of the given length with its first bond in the atom's free direction.
	 */
	private DocumentObject chain() {
		if (end != null)
			return AddChainCommand.createPreview(context, atom, new Atom(end.x, end.y), ChainMode.CARBON, shift, false, BondType.DEFAULT);
		DocumentObject chain = new DocumentObject(false);
		AddChainCommand.add(chain, atom, Geometry.chain(atom.getPosition2D(), Geometry.freeAngle(atom) - Geometry.SNAP, length, true, false), false, false);
		return chain;
	}
}
