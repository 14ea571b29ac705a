package unnamed;

/**
 * The kinds of ErrorDialog.
 */
public enum AppFrame {
	/**
	 * Declaration order fixes each constant's ordinal() and position in values().
	 */
	NOTICE, ERROR, QUESTION, instance, dialogMode, dialogType
}
