package unnamed;

/**
 * Sets up the tool-bar actions once the format tool bar exists.
 */
public class ToolBarSetup {

	/**
	 * Static and stateless, so calling it more than once has the same effect as once.
	 */
	public static void initialize(SketcherApp app) {
		// No tool-bar actions exist yet to set up.
	}
}
