package unnamed;

/**
 * An immutable piece of text used as a title, label or key.
 */
public final class TextValue {

	private final String text;

	private TextValue(String text) {
		this.text = text;
	}

	/**
	 * The unset value: empty text.
	 */
	public static TextValue defaultValue() {
		// This makes a new instance on every call, so two defaults are never ==.
		return new TextValue("");
	}

	@Override
	public String toString() {
		return text;
	}
}
