package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;

/**
 * An ellipse shape, possibly drawn as several concentric outlines.
 */
public class EllipseShape extends GraphicShape {
	protected int count;

	public EllipseShape(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	/** Number of outlines drawn. */
	public void setCount(int count) {
		this.count = count;
	}

	/** The ellipse in the box, and each further outline 3 units inside the one before. */
	@Override
	protected Shape getOutline() {
		Path2D.Float path = new Path2D.Float();
		Rectangle2D r = getBounds();
		// At least one outline, even for a count of 0 or less. For example, a 30 by 20 box with
		// count 3 gives 30x20, 24x14 and 18x8. Sizes are clamped at 0.
		for (int i = 0; i < Math.max(count, 1); i++)
			path.append(new Ellipse2D.Double(r.getX() + 3 * i, r.getY() + 3 * i, Math.max(r.getWidth() - 6 * i, 0), Math.max(r.getHeight() - 6 * i, 0)), false);
		return path;
	}
}
