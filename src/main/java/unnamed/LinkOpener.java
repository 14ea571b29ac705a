/*
 * Reacts only to ACTIVATED hyperlink events, ignoring ENTERED and EXITED, and passes the link's
 * description string to BrowserLauncher.open.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens clicked hyperlinks in the system browser.
 */
public class LinkOpener implements HyperlinkListener {

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserLauncher.open(e.getDescription());
		}
	}
}
