package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web addresses in the system browser.
 */
public final class BrowserLauncher {

	private BrowserLauncher() {}

	public static void open(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
