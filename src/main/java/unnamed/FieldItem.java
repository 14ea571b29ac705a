package unnamed;

import javax.vecmath.Point2f;

/**
 * A one-line text field shape.
 */
public class FieldItem extends Bond2 {
	protected String text = "";

	public FieldItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public String getText() {
		return text;
	}

	/** Takes the text from the editor; existing is false for a new field. */
	public void applyEdit(TextFieldEditor editor, boolean existing) {
		throw new UnsupportedOperationException();
	}
}
