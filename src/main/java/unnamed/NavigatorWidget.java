package unnamed;

/**
 * The navigator overlay widget.
 */
public class NavigatorWidget extends CanvasItem {

	public NavigatorWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Navigator";
	}
}
