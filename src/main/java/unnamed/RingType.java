package unnamed;

/**
 * Ring templates: the named rings and the ring sizes bound to Shift/Alt with 3 to 8.
 */
public enum RingType {
	/**
	 * The ring size sits in the name, e.g. ALT_6 is size six.
	 */
	DEFAULT, CYCLOBUTADIENE, CYCLOPENTADIENE, BENZENE, CYCLOHEPTATRIENE, SHIFT_3, SHIFT_4, SHIFT_5,
	SHIFT_6, SHIFT_7, SHIFT_8, ALT_3, ALT_4, ALT_5, ALT_6, ALT_7, ALT_8
}
