package unnamed;

import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An arc drawn next to an atom or bond (such as a mass or state mark), placed around its owner.
 */
public class Arc extends DocumentItem {
	protected final DocumentItem owner;
	/**
	 * Reused by getPosition(), so a kept result changes on the next call.
	 */
	protected final Point3f position = new Point3f();
	/** Where the arc sits relative to its owner's position: the arc moves with its owner. */
	protected final Point2f offset = new Point2f(0, -10);
	protected Point2f startPosition = new Point2f();
	protected double angle;
	protected String typeName = "";

	public Arc(DocumentItem owner) {
		this.owner = owner;
	}

	/** The atom or bond the arc belongs to. */
	public DocumentItem getOwner() {
		return owner;
	}

	/** The owner's position plus the arc's offset (one point reused across calls). */
	@Override
	public Point3f getPosition() {
		Point3f o = owner.getPosition();
		// z comes from the owner; only x and y are offset.
		position.set(o.x + offset.x, o.y + offset.y, o.z);
		return position;
	}

	public void setPosition(float x, float y) {
		Point3f o = owner.getPosition();
		// Only the offset is stored, so the arc follows later moves of its owner; an owner at (5,
		// 5) and a target of (5, 0) give offset (0, -5).
		offset.set(x - o.x, y - o.y);
	}

	/** The position when the current drag started. */
	public Point2f getStartPosition() {
		return startPosition;
	}

	/** Angle of the arc about its owner. */
	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public String getTypeName() {
		return typeName;
	}

	/** A small square around the arc's position, or null when the arc is not shown. */
	@Override
	public Rectangle2D getBounds() {
		if (!isShown())
			return null;
		Point3f p = getPosition();
		return new Rectangle2D.Float(p.x - 4, p.y - 4, 8, 8);
	}

	protected boolean isShown() {
		// Always true here, so getBounds() of a plain Arc is never null.
		return true;
	}
}
