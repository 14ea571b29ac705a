package unnamed;

/**
 * How the select tool picks: rectangle marquee, lasso, or shapes only.
 */
public enum SelectionMode {
	/**
	 * The Z key cycles through LASSO, RECT_MARQUEE and SHAPES, then back to LASSO.
	 */
	RECT_MARQUEE, LASSO, SHAPES
}
