package unnamed;

import java.awt.geom.Rectangle2D;

import javax.vecmath.Point3f;

/**
 * A handle linking a bond to another bond, with its position and label text.
 */
public class ControlPoint extends DocumentItem {
	/**
	 * The owner is fixed. The target can change, and Command.Snapshot restores it.
	 */
	protected final Bond owner;
	protected Bond target;
	protected final Point3f position = new Point3f();
	/**
	 * The text starts empty rather than null.
	 */
	protected String text = "";
	protected boolean flagged;

	public ControlPoint(Bond owner) {
		this.owner = owner;
	}

	/** The bond the handle belongs to. */
	public Bond getOwner() {
		return owner;
	}

	/** The bond the handle is linked to. */
	public Bond getTarget() {
		return target;
	}

	@Override
	public Point3f getPosition() {
		return position;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** A small square around the handle. */
	@Override
	public Rectangle2D getBounds() {
		// A 6 by 6 square from x−3 to x+3 and from y−3 to y+3 around the position.
		return new Rectangle2D.Float(position.x - 3, position.y - 3, 6, 6);
	}

	public boolean isFlagged() {
		return flagged;
	}
}
