package unnamed;

/**
 * Bond types: the plain and stereo kinds, and the types bound to the number keys.
 */
public enum BondType {
	DEFAULT, SINGLE, STEREO, STEREO_SECOND, STEREO_THIRD, STEREO_FOURTH, STEREO_FIFTH, STEREO_SIXTH,
	KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, ALT_KEY_1, ALT_KEY_2,
	ALT_KEY_7, ALT_KEY_8, ALT_KEY_9;

	/** Number of lines drawn: 2 for the double types (keys 2, Alt+2), 3 for the triple (key 3), else 1. */
	public int getOrder() {
		return this == KEY_2 || this == ALT_KEY_2 ? 2 : this == KEY_3 ? 3 : 1;
	}

	/** A compound (multiple) type keeps its direction when drawn over again. */
	public boolean isCompound() {
		return getOrder() > 1;
	}

	/** A cycleable (stereo) type steps through its variants when clicked; others step the bond order. */
	public boolean isCycleable() {
		// Matches by name prefix, so any constant whose name starts with STEREO counts.
		return name().startsWith("STEREO");
	}

	/** The type a bond of the given type becomes when the single-bond tool is used on it: single, double, triple, then single again. */
	public static BondType nextOrder(BondType type) {
		// Examples: SINGLE gives KEY_2, KEY_2 or ALT_KEY_2 give KEY_3, KEY_3 gives SINGLE; stereo
		// types and KEY_0 also give SINGLE.
		return type.getOrder() == 3 || type.isCycleable() || type == KEY_0 ? SINGLE : type.getOrder() == 2 ? KEY_3 : KEY_2;
	}
}
