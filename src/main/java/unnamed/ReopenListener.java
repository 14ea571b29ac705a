package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reopens the preferences at a given page when its button is pressed.
 */
public class ReopenListener implements ActionListener {

	private final SketcherApp app;
	private final PreferencesAction action;

	public ReopenListener(SketcherApp app, PreferencesAction action) {
		this.app = app;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The action chooses the page; the event itself is ignored.
		action.open(app);
	}
}
