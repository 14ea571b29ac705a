package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The head or tail of an arrow, with the side it is drawn on.
 */
public class ArrowHead extends DocumentItem {
	protected HeadSide side;

	public HeadSide getSide() {
		return side;
	}

	public void setSide(HeadSide side) {
		this.side = side;
	}

	/** Empty: a head has no place of its own, its arrow's bounds cover it. */
	@Override
	public Rectangle2D getBounds() {
		// An empty rectangle at the origin, not null.
		return new Rectangle2D.Float();
	}

	/**
	 * Only the side is carried over to the copy.
	 */
	public ArrowHead copy() {
		ArrowHead copy = new ArrowHead();
		copy.side = side;
		return copy;
	}
}
