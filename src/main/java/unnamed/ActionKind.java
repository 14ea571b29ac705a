package unnamed;

/**
 * Kind of a key binding set and of a bond path: standard, its alternative, or special.
 */
public enum ActionKind {
	/**
	 * Shared by key binding sets and bond paths, so a change here affects both.
	 */
	STANDARD, STANDARD_ALT, SPECIAL
}
