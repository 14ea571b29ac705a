package gui.swing;

import java.awt.Dimension;

/**
 * The launcher: holds the start-up state shared by the tool bars and the workspace settings.
 */
public class Sketcher {

	/**
	 * True while the saved frame bounds are being applied.
	 */
	public static boolean restoringFrame;

	/**
	 * The default size of the main frame.
	 */
	public static Dimension defaultFrameSize;

	/**
	 * Set when loading the workspace failed.
	 */
	public static boolean loadFailed;

	/**
	 * Shows a progress text during start-up.
	 */
	public static void showStatus(String text, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
