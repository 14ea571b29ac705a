package unnamed;

/**
 * The thumbnail overlay widget.
 */
public class ThumbnailWidget extends CanvasItem {

	public ThumbnailWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Thumbnail";
	}
}
