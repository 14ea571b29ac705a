package unnamed;

/**
 * A bubble icon that stands in for a hidden overlay widget.
 */
public class WidgetBubble {

	private final OverlayManager manager;
	private final int x;
	final CanvasItem widget;

	public WidgetBubble(OverlayManager manager, int x, CanvasItem widget) {
		this.manager = manager;
		this.x = x;
		this.widget = widget;
	}

	public void dismiss() {
		throw new UnsupportedOperationException();
	}
}
