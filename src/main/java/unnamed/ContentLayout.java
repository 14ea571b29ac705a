package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;

/**
 * The layout of a shape's or scene's content: maps the content's own box onto the box between a
 * start and an end point.
 */
public class ContentLayout {
	protected final Rectangle2D box;
	protected final Point2f start;
	protected final Point2f end;
	protected final AffineTransform transform = new AffineTransform();

	public ContentLayout(Rectangle2D box, Point2f start, Point2f end) {
		this.box = box;
		this.start = start;
		this.end = end;
	}

	/** The content's own box (its natural size). */
	public Rectangle2D getBounds() {
		// A copy, so callers cannot change the layout's box.
		return (Rectangle2D) box.clone();
	}

	/** Lays the content out again after its points changed. */
	public void update() {
		// The top-left of the two points, so start and end may lie at any opposite corners.
		float x = Math.min(start.x, end.x), y = Math.min(start.y, end.y);
		transform.setToTranslation(x, y);
		// An empty box is not scaled, which avoids a division by zero; its content is only moved.
		if (box.getWidth() > 0 && box.getHeight() > 0)
			transform.scale(Math.abs(end.x - start.x) / box.getWidth(), Math.abs(end.y - start.y) / box.getHeight());
		// This step runs first on the content. Example: box (0,0,100,50) with points (10,10) and
		// (210,110) scales by 2 and places the box at (10,10).
		transform.translate(-box.getX(), -box.getY());
	}

	public AffineTransform getTransform() {
		return transform;
	}
}
