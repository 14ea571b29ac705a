package unnamed;

/**
 * Symbols used in displayed text.
 */
public enum Symbols {
	/**
	 * The capital Greek delta, written as a Unicode escape.
	 */
	DELTA("\u0394");

	private final String text;

	private Symbols(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
