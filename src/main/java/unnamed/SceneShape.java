package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A shape of a loaded scene with its fill and line colours; also measures the bounds of shapes.
 */
public class SceneShape {
	/** The shape in the scene's own coordinates. */
	protected final Shape shape;
	protected final boolean filled;
	protected Color fillColor;
	protected Color lineColor;

	public SceneShape(Shape shape, boolean filled) {
		this.shape = shape;
		this.filled = filled;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/** Bounds of the shape after the transform and with the stroke's outline; either may be null. */
	public static Rectangle2D getBounds(Shape s, AffineTransform transform, Stroke stroke) {
		// The transform is applied before the stroke, so the stroke width stays unscaled by the
		// transform.
		if (transform != null)
			s = transform.createTransformedShape(s);
		if (stroke != null)
			s = stroke.createStrokedShape(s);
		// For curves getBounds2D may be larger than the tightest box.
		return s.getBounds2D();
	}
}
