package unnamed;

/**
 * The zoom overlay widget.
 */
public class ZoomWidget extends CanvasItem {

	public ZoomWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Zoom";
	}
}
