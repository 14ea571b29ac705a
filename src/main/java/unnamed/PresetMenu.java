package unnamed;

/**
 * The document settings menu, filled with preset entries and separators; the menu that shows
 * them says how.
 */
public abstract class PresetMenu {

	/**
	 * Adds a PresetItem, or a separator for the string "SEPARATOR".
	 */
	public abstract void addItem(Object item);
}
