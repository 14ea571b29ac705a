package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane around a component.
 */
@SuppressWarnings("serial")
public class ScrollWrapper extends JScrollPane {

	public ScrollWrapper(Component view) {
		// Scroll bars appear only when the view is larger than the viewport.
		super(view);
	}
}
