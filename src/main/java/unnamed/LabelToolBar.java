package unnamed;

/**
 * The label tool bar.
 */
public class LabelToolBar extends ToolBarPanel {

	public LabelToolBar(SketcherApp app) {
		super(app);
	}
}
