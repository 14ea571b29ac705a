package unnamed;

/**
 * Direction of an arrange action: horizontal, vertical, or all axes.
 */
public enum Template {
	HORIZONTAL, VERTICAL, ALL
}
