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

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public int count() {
		throw new UnsupportedOperationException();
	}
}
