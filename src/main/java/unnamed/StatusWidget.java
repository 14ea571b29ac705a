package unnamed;

/**
 * The status overlay widget.
 */
public class StatusWidget extends CanvasItem {

	public StatusWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Status";
	}
}
