package unnamed;

/**
 * The ring tool bar.
 */
public class RingToolBar extends ToolBarPanel {

	public RingToolBar(SketcherApp app) {
		super(app);
	}
}
