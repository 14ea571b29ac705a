package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * An arrow: a shape with head and tail, handles, and the atoms its ends are attached to.
 */
public class Draggable extends GraphicShape {
	protected ArrowHead head;
	protected ArrowHead tail;
	protected ArrayList<Atom> startAtoms = new ArrayList<Atom>();
	protected ArrayList<Atom> endAtoms = new ArrayList<Atom>();
	protected boolean rotatable, scalable, animated, pinned, dirty, printing, moveEnabled, hidden;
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
		// The editable field is inherited from GraphicShape.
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

	/** Turns the arrow about its midpoint so that its end points toward p (the rotation handle's drag). */
	public void moveTo(Point2f p) {
		Point2f c = new Point2f((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
		float half = startPoint.distance(endPoint) / 2;
		// y is flipped because screen y grows downward, giving the angle counter-clockwise as seen
		// on screen.
		double a = Math.atan2(c.y - p.y, p.x - c.x);
		endPoint.set(c.x + half * (float) Math.cos(a), c.y - half * (float) Math.sin(a));
		// The start mirrors the end through the midpoint, so length and midpoint stay the same.
		// Example: (0,0)–(10,0) turned toward (5,−10) becomes (5,5)–(5,−5) with rotation π/2.
		startPoint.set(2 * c.x - endPoint.x, 2 * c.y - endPoint.y);
		// This sets the rotation outright, while rotate() adds to it.
		rotation = a;
	}

	@Override
	public void rotate(double angle, Point2f centre) {
		super.rotate(angle, centre);
		// Rotations accumulate, and the angle is not normalised to any range.
		rotation += angle;
	}

	@Override
	protected Shape getOutline() {
		return new Line2D.Float(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}

	/** The shaft, with a filled head at the end and tail at the start when set. */
	@Override
	public void paintContent(Graphics2D g) {
		super.paintContent(g);
		if (head != null)
			g.fill(InlineEditController.createArrowPath(startPoint, endPoint, 0, 10, (float) Math.toRadians(40), 0, false));
		if (tail != null)
			g.fill(InlineEditController.createArrowPath(endPoint, startPoint, 0, 10, (float) Math.toRadians(40), 0, false));
	}

	/** A copy with copied head and tail and no attached atoms (the paste attaches its own). */
	@Override
	public GraphicShape copy() {
		// This relies on super.copy() returning an object of this class.
		Draggable c = (Draggable) super.copy();
		c.head = head != null ? head.copy() : null;
		c.tail = tail != null ? tail.copy() : null;
		// Fresh, empty lists, so the copy shares no attached atoms with the original.
		c.startAtoms = new ArrayList<Atom>();
		c.endAtoms = new ArrayList<Atom>();
		return c;
	}
}
