package unnamed;

import javax.swing.AbstractButton;

/**
 * The functions tool bar, with the select button.
 */
public class FunctionToolBar extends ToolBarPanel {

	public FunctionToolBar(SketcherApp app) {
		super(app);
	}

	public AbstractButton getSelectButton() {
		throw new UnsupportedOperationException();
	}

	public AbstractButton getLassoItem() {
		throw new UnsupportedOperationException();
	}

	public AbstractButton getRectMarqueeItem() {
		throw new UnsupportedOperationException();
	}

	public AbstractButton getShapesItem() {
		throw new UnsupportedOperationException();
	}
}
