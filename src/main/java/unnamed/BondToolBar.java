package unnamed;

/**
 * The bond tool bar.
 */
public class BondToolBar extends ToolBarPanel {

	public BondToolBar(SketcherApp app) {
		super(app);
	}

	public javax.swing.AbstractButton getBondButton() {
		throw new UnsupportedOperationException();
	}
}
