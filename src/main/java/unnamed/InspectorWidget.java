package unnamed;

/**
 * The inspector overlay widget.
 */
public class InspectorWidget extends CanvasItem {

	public InspectorWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Inspector";
	}
}
