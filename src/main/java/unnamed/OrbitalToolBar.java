package unnamed;

/**
 * The orbital tool bar.
 */
public class OrbitalToolBar extends ToolBarPanel {

	public OrbitalToolBar(SketcherApp app) {
		super(app);
	}
}
