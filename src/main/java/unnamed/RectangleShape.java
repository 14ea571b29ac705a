/*
 * A rectangle shape spanning a start point and an end point, with an antialiasing flag.
 */
package unnamed;

import javax.vecmath.Point2f;

/**
 * A rectangle shape.
 */
public class RectangleShape extends GraphicShape {
	/**
	 * False unless setAntialiased is called.
	 */
	protected boolean antialiased;

	public RectangleShape(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public void setAntialiased(boolean antialiased) {
		this.antialiased = antialiased;
	}
}
