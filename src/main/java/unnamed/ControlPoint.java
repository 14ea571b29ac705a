package unnamed;

import javax.vecmath.Point3f;

/**
 * A handle linking a bond to another bond, with its position and label text.
 */
public class ControlPoint extends ChemDocument {
	protected final Bond owner;
	protected Bond target;
	protected final Point3f position = new Point3f();
	protected String text;
	protected boolean active;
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

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isFlagged() {
		return flagged;
	}
}
