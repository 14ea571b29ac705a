package unnamed;

import javax.swing.JButton;

/**
 * A bubble icon that stands in for a hidden overlay widget: a click shows the widget, a second
 * click shows the status widget again.
 */
public class WidgetBubble extends JButton {

	private final OverlayManager manager;
	private final int x;
	final OverlayWidget widget;

	public WidgetBubble(final OverlayManager manager, int x, final OverlayWidget widget) {
		super(widget.getBubbleIcon());
		this.manager = manager;
		this.x = x;
		this.widget = widget;
		setToolTipText(widget.getTitle());
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusable(false);
		// A 24-pixel square at x along the top edge.
		setBounds(x, 0, 24, 24);
		// A click while its widget is active goes back to the status widget; otherwise it shows
		// its own widget.
		addActionListener(e -> manager.select(manager.getActiveWidget() == widget ? manager.getStatusWidget() : widget));
	}

	/** Takes the bubble off the overlay panel. */
	public void dismiss() {
		// The bubble is hidden but stays in its parent.
		setVisible(false);
	}
}
