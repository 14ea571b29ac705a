package unnamed;

/**
 * The databases the structure search widget can query, with the one chosen by default.
 */
public final class DatabaseChoice {

	private final String defaultChoice;

	public DatabaseChoice() {
		// The default is fixed here; no constructor argument changes it.
		defaultChoice = "PubChem";
	}

	public String getDefaultChoice() {
		return defaultChoice;
	}
}
