package unnamed;

/**
 * Side of an arrow head: left or right.
 */
public enum HeadSide {
	/**
	 * Exactly two constants, so a switch over HeadSide needs only these cases.
	 */
	LEFT, RIGHT
}
