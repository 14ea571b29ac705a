package unnamed;

/**
 * The stroke tool bar.
 */
public class StrokeToolBar extends ToolBarPanel {

	public StrokeToolBar(SketcherApp app) {
		super(app);
	}
}
