package unnamed;

/**
 * The document settings menu, filled with preset entries and separators.
 */
public class PresetMenu {

	/**
	 * Adds a PresetItem, or a separator for the string "SEPARATOR".
	 */
	public void addItem(Object item) {
		throw new UnsupportedOperationException();
	}
}
