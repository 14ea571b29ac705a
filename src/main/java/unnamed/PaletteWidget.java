package unnamed;

/**
 * The palette overlay widget.
 */
public class PaletteWidget extends CanvasItem {

	public PaletteWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Palette";
	}
}
