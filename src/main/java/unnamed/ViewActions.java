package unnamed;

/**
 * The actions of the View menu.
 */
public class ViewActions {

	/**
	 * Enables the actions that apply to the current state.
	 */
	public void update() {
		// The View menu offers no actions yet, so there is nothing to enable.
	}
}
