package unnamed;

/**
 * How a chain is drawn: along a free (random) path or as a carbon zig-zag.
 */
public enum ChainMode {
	/**
	 * In ChainTool, RANDOM lets the mouse handler suggest the next point; CARBON sets the end
	 * point directly.
	 */
	RANDOM, CARBON
}
