package unnamed;

/**
 * Direction of an arrange action: horizontal, vertical, or all axes.
 */
public enum ArrangeDirection {
	/**
	 * Declaration order fixes each constant's ordinal() and position in values().
	 */
	HORIZONTAL, VERTICAL, ALL
}
