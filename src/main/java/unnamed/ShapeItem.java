package unnamed;

import java.awt.Graphics2D;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;
import javax.vecmath.Point2f;

/**
 * A shape holding an editable text.
 */
public class ShapeItem extends GraphicShape {
	protected UndoManager undoManager = new UndoManager();
	protected String text = "";
	/** The component the text is edited in while an editor is open, else null. */
	protected JTextArea textArea;

	public ShapeItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	/** Sets the text; the flag says whether the layout is updated at once. */
	public void setText(String text, boolean flag) {
		this.text = text;
		// An open editor is kept in step with the new text.
		if (textArea != null)
			textArea.setText(text);
	}

	/** Inserts the token at the caret of the text being edited. */
	public void insertText(String token) {
		getTextComponent().replaceSelection(token);
	}

	/** The component the text is edited in. */
	public JTextComponent getTextComponent() {
		// The editor is made lazily from the current text. Its document edits feed undoManager, so
		// the undo history holds only edits made in this component.
		if (textArea == null) {
			textArea = new JTextArea(text);
			textArea.getDocument().addUndoableEditListener(undoManager);
		}
		return textArea;
	}

	/** Undo history of the text while it is edited. */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/** Ends editing and lays the text out again. */
	public void finishEditing() {
		// Without an open editor the stored text stays as it is.
		if (textArea != null)
			text = textArea.getText();
	}

	/** Lets go of the editing component. */
	public void releaseEditor() {
		// The text is not copied back here. finishEditing must run first, or edits since the last
		// copy are lost.
		textArea = null;
	}

	/** The box with the text inside. */
	@Override
	public void paintContent(Graphics2D g) {
		super.paintContent(g);
		drawText(g, text);
	}

	@Override
	public GraphicShape copy() {
		ShapeItem c = (ShapeItem) super.copy();
		// A copy gets its own undo history and no editor, so editing one never changes the other.
		c.undoManager = new UndoManager();
		c.textArea = null;
		return c;
	}
}
