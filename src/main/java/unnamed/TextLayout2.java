package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The layout of a shape's or scene's content.
 */
public class TextLayout2 {
	public Rectangle2D getBounds() {
		throw new UnsupportedOperationException();
	}

	/** Lays the content out again after its points changed. */
	public void update() {
		throw new UnsupportedOperationException();
	}
}
