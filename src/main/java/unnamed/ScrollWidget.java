package unnamed;

import java.awt.Rectangle;

/**
 * The scroll overlay widget: scrolls the canvas a step in each direction.
 */
public class ScrollWidget extends OverlayWidget {

	public ScrollWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		addButton("\u25C0", "Scroll left", () -> scroll(-1, 0));
		addButton("\u25B2", "Scroll up", () -> scroll(0, -1));
		addButton("\u25BC", "Scroll down", () -> scroll(0, 1));
		addButton("\u25B6", "Scroll right", () -> scroll(1, 0));
	}

	/** Scrolls the canvas by a quarter of its visible size. */
	private void scroll(int dx, int dy) {
		// getVisibleRect returns a new rectangle, so translating it leaves the canvas in place.
		Rectangle view = app.getWindowHost().getCanvas().getVisibleRect();
		// Integer division rounds toward zero, e.g. a width of 803 scrolls 200 pixels either way.
		view.translate(dx * view.width / 4, dy * view.height / 4);
		app.getWindowHost().getCanvas().scrollRectToVisible(view);
	}

	public String getTitle() {
		return "Scroll";
	}
}
