package unnamed;

/**
 * Bond types: the plain and stereo kinds, and the types bound to the number keys.
 */
public enum BondType {
	DEFAULT, SINGLE, STEREO, STEREO_SECOND, STEREO_THIRD, STEREO_FOURTH, STEREO_FIFTH, STEREO_SIXTH,
	KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, ALT_KEY_1, ALT_KEY_2,
	ALT_KEY_7, ALT_KEY_8, ALT_KEY_9;

	/** A compound type keeps its direction when drawn over again. */
	public boolean isCompound() {
		throw new UnsupportedOperationException();
	}

	/** A cycleable type steps through its variants when clicked; others step the bond order. */
	public boolean isCycleable() {
		throw new UnsupportedOperationException();
	}

	/** The type a bond of the given type becomes when the single-bond tool is used on it. */
	public static BondType resolveStyle(BondType type) {
		throw new UnsupportedOperationException();
	}
}
