package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The laid-out text of an atom label or annotation, with the chosen label position.
 */
public class TextLabel {
	protected Selection selection;

	/** The chosen label position. */
	public Selection getSelection() {
		return selection;
	}

	public Rectangle2D getBounds() {
		throw new UnsupportedOperationException();
	}
}
