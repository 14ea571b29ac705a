package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web addresses in the system browser.
 */
public final class BrowserLauncher {

	/**
	 * Opens the address in the browser, or prints it where no browser can be opened.
	 */
	public static void open(String url) {
		// Both checks are needed; a desktop can be supported without the browse action.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			System.out.println("Open in a browser: " + url);
			return;
		}
		// A malformed address or failed browse is printed, not thrown.
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
