package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool-bar button showing an icon.
 */
@SuppressWarnings("serial")
public class IconButton extends JButton {

	private final SketcherApp app;

	public IconButton(SketcherApp app, Icon icon) {
		// The icon is the button's only content; no text is set.
		super(icon);
		this.app = app;
	}
}
