package unnamed;

/**
 * The page overlay widget.
 */
public class PageWidget extends CanvasItem {

	public PageWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Page";
	}
}
