/*
 * Opens the purchase page in a browser each time the button it listens to fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Buy Now button push.
 */
final class BuyNowListener implements ActionListener {

    BuyNowListener(final SketcherApp gui) {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The setting value is read on each click, not when the listener is built.
        BrowserLauncher.open("http://www.sketcher.example/buy-now?vrfy=" + AppSettings.elementHash.value);
    }
}
