package unnamed;

import javax.swing.AbstractButton;

/**
 * The shapes tool bar, with the text button.
 */
public class ShapeToolBar extends ToolBarPanel {

	public ShapeToolBar(SketcherApp app) {
		super(app);
	}

	public AbstractButton getTextButton() {
		throw new UnsupportedOperationException();
	}
}
