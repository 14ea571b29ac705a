package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * The formatting tool bar, with the paste button and the scale selector.
 */
public class FormatToolBar extends ToolBarPanel {

	public FormatToolBar(SketcherApp app) {
		super(app);
	}

	public AbstractButton getPasteButton() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the scale selector; index 6 is the default scale
	 */
	public JComboBox getScaleSelector() {
		throw new UnsupportedOperationException();
	}
}
