package unnamed;

import javax.vecmath.Point2f;

/**
 * A path of bonds that can be picked and edited point by point; its kind says which key binding
 * set it belongs to.
 */
public class BondPath extends ChemDocument {
	protected ActionKind kind;
	protected int selectionIndex = -1;
	protected boolean editable;

	public ActionKind getKind() {
		return kind;
	}

	/** Index of the selected point; -1 for none. */
	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Squared distance from the point to the path; 0 when the path contains it. */
	public double distanceTo(Point2f p) {
		throw new UnsupportedOperationException();
	}

	/** Selects the path point nearest to p. */
	public void select(Point2f p, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
