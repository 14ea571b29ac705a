package unnamed;

import java.awt.Shape;
import java.awt.geom.Line2D;

import javax.vecmath.Point2f;

/**
 * A straight line shape.
 */
public class LineSegment extends Bond2 {
	public LineSegment(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	@Override
	protected Shape getOutline() {
		return new Line2D.Float(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}
}
