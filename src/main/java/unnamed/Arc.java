package unnamed;

import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An arc drawn next to an atom or bond (such as a mass or state mark), placed around its owner.
 */
public class Arc extends ChemDocument {
	protected final ChemDocument owner;
	protected final Point3f position = new Point3f();
	protected Point2f startPosition = new Point2f();
	protected double angle;
	protected String typeName;

	public Arc(ChemDocument owner) {
		this.owner = owner;
	}

	/** The atom or bond the arc belongs to. */
	public ChemDocument getOwner() {
		return owner;
	}

	@Override
	public Point3f getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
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

	@Override
	public Rectangle2D getBounds() {
		throw new UnsupportedOperationException();
	}
}
