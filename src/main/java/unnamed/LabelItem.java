package unnamed;

import java.awt.Component;

/**
 * The label overlay widget.
 */
public class LabelItem extends CanvasItem {

	public LabelItem(SketcherApp app) {
		super(app);
	}

	/**
	 * @return the component that shows the label text
	 */
	public Component getTextBounds() {
		throw new UnsupportedOperationException();
	}

	public String getTitle() {
		return "Label";
	}
}
