package unnamed;

/**
 * The settings overlay widget.
 */
public class SettingsWidget extends CanvasItem {

	public SettingsWidget(SketcherApp app) {
		super(app);
	}

	public String getTitle() {
		return "Settings";
	}
}
