package unnamed;

/**
 * The arrow tool bar.
 */
public class ArrowToolBar extends ToolBarPanel {

	public ArrowToolBar(SketcherApp app) {
		super(app);
	}
}
