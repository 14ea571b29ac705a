package unnamed;

import javax.vecmath.Point2f;

/**
 * A straight line shape.
 */
public class LineSegment extends Bond2 {
	public LineSegment(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}
}
