package unnamed;

/**
 * Error dialog naming the IUPAC name that could not be parsed.
 */
public final class UnparseableNameError extends DialogBase {

	/**
	 * <p>Constructor for UnparseableNameError.</p>
	 *
	 * @param name a {@link java.lang.String} object.
	 */
	public UnparseableNameError(final String name) {
		super("Unparseable IUPAC Name", "The IUPAC name \"" + name + "\" could not be parsed.");
	}

}
