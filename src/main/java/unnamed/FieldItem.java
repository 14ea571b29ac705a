package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.vecmath.Point2f;

/**
 * A one-line text field shape.
 */
public class FieldItem extends GraphicShape {
	protected String text = "";

	public FieldItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public String getText() {
		return text;
	}

	/** Takes the text from the editor; a new field (existing false) also takes the editor's size. */
	public void applyEdit(TextFieldEditor editor, boolean existing) {
		// Only a new field is resized. For example, start (10,20) and a preferred size of 80x18
		// give an end point of (90,38).
		text = editor.getText();
		if (!existing) {
			Dimension d = editor.getPreferredSize();
			endPoint.set(startPoint.x + d.width, startPoint.y + d.height);
		}
	}

	/** The box with the text inside. */
	@Override
	public void paintContent(Graphics2D g) {
		super.paintContent(g);
		drawText(g, text);
	}
}
