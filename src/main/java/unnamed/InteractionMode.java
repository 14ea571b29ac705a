package unnamed;

/**
 * The current drawing tool or shape type, and the editing mode of a shape.
 */
public enum InteractionMode {
	/**
	 * LineSegment paints an orbital picture for MODE_S and MODE_P.
	 */
	DEFAULT, ATOM, BOND, CHAIN, RING, FRAGMENT, TEMPLATE, TRANSIENT, TEXT, SHAPE, FIELD, RULER, LINE,
	ARROW, RECTANGLE, ROUNDED_RECTANGLE, ELLIPSE, BRACKET, BRACE, LINKED, MODE_A, MODE_P, MODE_S,
	MODE_G, MODE_I
}
