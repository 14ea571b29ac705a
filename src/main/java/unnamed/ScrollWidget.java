package unnamed;

/**
 * The scroll overlay widget.
 */
public class ScrollWidget extends CanvasItem {

	public ScrollWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Scroll";
	}
}
