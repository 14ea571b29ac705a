package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A tool-bar toggle button showing an icon.
 */
@SuppressWarnings("serial")
public class IconToggleButton extends JToggleButton {

	private final SketcherApp app;

	public IconToggleButton(SketcherApp app, Icon icon) {
		// The icon is the button's only content; no text is set.
		super(icon);
		this.app = app;
	}
}
