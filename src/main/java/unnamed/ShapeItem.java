package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;
import javax.vecmath.Point2f;

/**
 * A shape holding an editable text.
 */
public class ShapeItem extends Bond2 {
	protected final UndoManager undoManager = new UndoManager();

	public ShapeItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	/** Sets the text; the flag says whether the layout is updated at once. */
	public void setText(String text, boolean flag) {
		throw new UnsupportedOperationException();
	}

	/** Inserts the token at the caret of the text being edited. */
	public void insertText(String token) {
		throw new UnsupportedOperationException();
	}

	/** The component the text is edited in. */
	public JTextComponent getTextComponent() {
		throw new UnsupportedOperationException();
	}

	/** Undo history of the text while it is edited. */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/** Ends editing and lays the text out again. */
	public void finishEditing() {
		throw new UnsupportedOperationException();
	}

	/** Lets go of the editing component. */
	public void releaseEditor() {
		throw new UnsupportedOperationException();
	}
}
