package unnamed;

import javax.vecmath.Point2f;

/**
 * An ellipse shape, possibly drawn as several concentric outlines.
 */
public class EllipseShape extends Bond2 {
	protected int count;

	public EllipseShape(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	/** Number of outlines drawn. */
	public void setCount(int count) {
		this.count = count;
	}
}
