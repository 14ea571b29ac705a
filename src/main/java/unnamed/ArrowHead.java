package unnamed;

/**
 * The head or tail of an arrow, with the side it is drawn on.
 */
public class ArrowHead extends ChemDocument {
	protected HeadSide side;

	public HeadSide getSide() {
		return side;
	}

	public void setSide(HeadSide side) {
		this.side = side;
	}

	public ArrowHead copy() {
		ArrowHead copy = new ArrowHead();
		copy.side = side;
		return copy;
	}
}
