package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * The path recorded while dragging out a chain, from its start point.
 */
public class DragSegment {
	protected final Point2f startPoint;
	protected Point2f endPoint;
	protected final ArrayList points = new ArrayList();

	public DragSegment(Point2f startPoint, Point2f endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		points.add(startPoint);
	}

	/** The recorded points (Point2f), the start point first. */
	public ArrayList getPoints() {
		return points;
	}

	public void addPoint(Point2f p, boolean flag) {
		throw new UnsupportedOperationException();
	}

	public void setEndPoint(Point2f p, boolean keepRatio) {
		throw new UnsupportedOperationException();
	}
}
