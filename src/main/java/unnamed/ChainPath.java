package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * The path recorded while dragging out a chain, from its start point.
 */
public class ChainPath {
	protected final Point2f startPoint;
	protected Point2f endPoint;
	protected final ArrayList points = new ArrayList();

	public ChainPath(Point2f startPoint, Point2f endPoint) {
		// Points are kept as given, not copied, so changing a passed point changes the path.
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		points.add(startPoint);
	}

	/** The recorded points (Point2f), the start point first. */
	public ArrayList getPoints() {
		return points;
	}

	/** Appends the point; replaceLast moves the last recorded point (never the start) there instead. */
	public void addPoint(Point2f p, boolean replaceLast) {
		// With only the start recorded, replaceLast appends instead.
		if (replaceLast && points.size() > 1)
			points.set(points.size() - 1, p);
		else
			points.add(p);
	}

	/** Sets where the drag is now; the path is only extended by addPoint. */
	public void setEndPoint(Point2f p, boolean keepRatio) {
		endPoint = p;
	}
}
