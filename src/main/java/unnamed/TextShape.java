package unnamed;

import javax.vecmath.Point2f;

/**
 * A shape showing a picture resource (such as an SVG icon) laid out between two points.
 */
public class TextShape extends Bond2 {
	protected final String iconPath;

	public TextShape(Point2f startPoint, Point2f endPoint, String iconPath) {
		super(startPoint, endPoint);
		this.iconPath = iconPath;
	}

	/** The laid-out picture, loaded from the icon path. */
	public TextLayout2 getLayout() {
		throw new UnsupportedOperationException();
	}
}
