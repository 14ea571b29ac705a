package unnamed;

/**
 * The answer given in an ErrorDialog.
 */
public enum DialogResult {
	/**
	 * This is the only answer defined.
	 */
	YES
}
