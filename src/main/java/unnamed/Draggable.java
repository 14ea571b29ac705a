package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * An arrow: a shape with head and tail, handles, and the atoms its ends are attached to.
 */
public class Draggable extends Bond2 {
	protected ArrowHead head;
	protected ArrowHead tail;
	protected ArrayList<Atom> startAtoms = new ArrayList<Atom>();
	protected ArrayList<Atom> endAtoms = new ArrayList<Atom>();
	protected boolean rotatable, scalable, animated, editable, pinned, dirty, printing, moveEnabled, hidden;
	protected float scale;
	protected double rotation;

	public Draggable(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public ArrowHead getHead() {
		return head;
	}

	public void setHead(ArrowHead head) {
		this.head = head;
	}

	public ArrowHead getTail() {
		return tail;
	}

	public void setTail(ArrowHead tail) {
		this.tail = tail;
	}

	/** Atoms the start of the arrow is attached to. */
	public ArrayList<Atom> getStartAtoms() {
		return startAtoms;
	}

	/** Atoms the end of the arrow is attached to. */
	public ArrayList<Atom> getEndAtoms() {
		return endAtoms;
	}

	/** Rotation in radians. */
	public double getRotation() {
		return rotation;
	}

	public void setRotatable(boolean b) {
		rotatable = b;
	}

	public void setScalable(boolean b) {
		scalable = b;
	}

	public void setAnimated(boolean b) {
		animated = b;
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	public void setPinned(boolean b) {
		pinned = b;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	public void setPrinting(boolean b) {
		printing = b;
	}

	public void setMoveEnabled(boolean b) {
		moveEnabled = b;
	}

	public void setHidden(boolean b) {
		hidden = b;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Moves the dragged handle to the point. */
	public void moveTo(Point2f p) {
		throw new UnsupportedOperationException();
	}
}
