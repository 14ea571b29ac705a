package unnamed;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

/**
 * Inline editor of an atom label (mode 0), or of the text shared by bond handles (mode 1), shown
 * on the canvas.
 */
public class InlineEditor extends JPanel {
	private final SketcherApp context;
	private final boolean newObject;
	private final int mode;
	private Atom atom;
	private ArrayList<ControlPoint> controlPoints;
	private final JTextField textField = new JTextField();
	private final UndoManager undoManager = new UndoManager();

	public InlineEditor(Atom atom, SketcherApp context, boolean newObject) {
		this.atom = atom;
		this.context = context;
		this.newObject = newObject;
		this.mode = 0;
		add(textField);
	}

	public InlineEditor(ArrayList<ControlPoint> controlPoints, SketcherApp context, boolean newObject) {
		this.controlPoints = controlPoints;
		this.context = context;
		this.newObject = newObject;
		this.mode = 1;
		add(textField);
	}

	public final int getMode() {
		return mode;
	}

	public final JTextField getTextField() {
		return textField;
	}

	public final boolean isNewObject() {
		return newObject;
	}

	public final ArrayList<ControlPoint> getControlPoints() {
		return controlPoints;
	}

	/** The panel choosing the label position of the edited atom. */
	public final AtomLabelFormatPanel getSelectionPanel() {
		return context.getKeyBindings().getAtomLabelFormatPanel();
	}

	/** The editor's own undo history of the typed text. */
	public final UndoManager getUndoManager() {
		return undoManager;
	}

	/** Follows a change of the typed text. */
	public final void textChanged() {
		throw new UnsupportedOperationException();
	}
}
