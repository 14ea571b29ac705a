package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.undo.UndoManager;
import javax.vecmath.Point2f;

/**
 * A text box shape with editable styled text.
 */
public class TextItem extends GraphicShape {
	protected String text = "";
	protected JEditorPane editorPane = new JEditorPane();
	protected UndoManager undoManager = new UndoManager();

	public TextItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public String getText() {
		return text;
	}

	/** Sets the text; the flag says whether the layout is updated at once. */
	public void setText(String text, boolean flag) {
		this.text = text;
		// The text is kept both in the field and in the pane, and the pane is what paints.
		editorPane.setText(text);
		if (flag)
			finishEditing();
	}

	/** The pane the styled text is kept and edited in. */
	public JEditorPane getEditorPane() {
		return editorPane;
	}

	/** Undo history of the text while it is edited. */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/** Ends editing and lays the text out again: the box keeps its width and takes the text's height. */
	public void finishEditing() {
		normalize();
		// With a width of at least 1 and an unbounded height, the pane reports the height the text
		// needs when wrapped at the box's width.
		editorPane.setSize((int) Math.max(endPoint.x - startPoint.x, 1), Short.MAX_VALUE);
		endPoint.y = startPoint.y + editorPane.getPreferredSize().height;
	}

	/** The pane, sized to the box, painted in it. */
	@Override
	public void paintContent(Graphics2D g) {
		Rectangle2D r = getBounds();
		// The pane is resized on every paint, since setText and finishEditing may have left it at
		// another size.
		editorPane.setSize((int) r.getWidth(), (int) r.getHeight());
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(r.getX(), r.getY());
		editorPane.paint(g2);
		g2.dispose();
	}

	@Override
	public GraphicShape copy() {
		TextItem c = (TextItem) super.copy();
		// The copy gets its own pane and undo history, so editing one leaves the other unchanged.
		c.editorPane = new JEditorPane(editorPane.getContentType(), editorPane.getText());
		c.undoManager = new UndoManager();
		return c;
	}
}
