package unnamed;

/**
 * Names the preferences page that a preferences button reopens.
 */
public abstract class PreferencesAction {

	/**
	 * Opens the preferences at this action's page.
	 */
	public abstract void open(SketcherApp app);
}
