package unnamed;

/**
 * A kind of ErrorDialog.
 */
public enum DialogType {
	/**
	 * This is the only kind defined.
	 */
	ERROR
}
