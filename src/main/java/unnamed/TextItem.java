package unnamed;

import javax.swing.JEditorPane;
import javax.swing.undo.UndoManager;
import javax.vecmath.Point2f;

/**
 * A text box shape with editable styled text.
 */
public class TextItem extends Bond2 {
	protected String text = "";
	protected final JEditorPane editorPane = new JEditorPane();
	protected final UndoManager undoManager = new UndoManager();

	public TextItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	public String getText() {
		return text;
	}

	/** Sets the text; the flag says whether the layout is updated at once. */
	public void setText(String text, boolean flag) {
		throw new UnsupportedOperationException();
	}

	/** The pane the styled text is kept and edited in. */
	public JEditorPane getEditorPane() {
		return editorPane;
	}

	/** Undo history of the text while it is edited. */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/** Ends editing and lays the text out again. */
	public void finishEditing() {
		throw new UnsupportedOperationException();
	}
}
