package unnamed;

/**
 * The sidebar overlay widget.
 */
public class SidebarWidget extends CanvasItem {

	public SidebarWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Sidebar";
	}
}
