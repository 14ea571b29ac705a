package unnamed;

import java.awt.Point;

/**
 * The release of a capture drag: the source id and the point in screen coordinates.
 */
public class CaptureEvent {

	final int sourceId;
	final Point screenPoint;

	public CaptureEvent(int sourceId, Point screenPoint) {
		this.sourceId = sourceId;
		this.screenPoint = screenPoint;
	}

	/**
	 * Without an id the source id is 0.
	 */
	public CaptureEvent(Point screenPoint) {
		this(0, screenPoint);
	}
}
