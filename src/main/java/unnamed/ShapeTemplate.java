package unnamed;

import javax.vecmath.Point2f;

/**
 * A pending drawing action: makes the shape drawn by a drag, with its order and stroke width.
 */
public class ShapeTemplate {
	protected int order;
	protected float strokeWidth;

	public int getOrder() {
		return order;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	/** The shape drawn from start to end: a template line (the order stays with this action). */
	public GraphicShape createShape(Point2f start, Point2f end, int order) {
		// Start and end are passed on, and the shape is always made in TEMPLATE mode.
		return GraphicShape.createShape(start, end, InteractionMode.TEMPLATE);
	}
}
