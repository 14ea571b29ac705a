package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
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
	/** The canvas point the editor is centred on. */
	private float centerX, centerY;

	public InlineEditor(Atom atom, SketcherApp context, boolean newObject) {
		this.atom = atom;
		this.context = context;
		this.newObject = newObject;
		this.mode = 0;
		context.getToolBarManager().getAtomLabelFrame().setVisible(true);
		// Marks the atom as under edit while the editor is open.
		atom.setEditing(true);
		// A new atom starts empty (committed empty, it takes the default element); an existing one
		// shows its symbol, selected so that typing replaces it.
		open(newObject ? "" : atom.getSymbol(), atom.getPosition().x, atom.getPosition().y);
	}

	public InlineEditor(ArrayList<ControlPoint> controlPoints, SketcherApp context, boolean newObject) {
		this.controlPoints = controlPoints;
		this.context = context;
		this.newObject = newObject;
		this.mode = 1;
		// The list must not be empty; its first point gives the initial text and position.
		ControlPoint first = controlPoints.get(0);
		open(first.getText(), first.getPosition().x, first.getPosition().y);
	}

	/**
	 * Puts the editor on the canvas centred on the document point (x, y): Enter commits, Escape
	 * cancels (either goes back to the mode the editor was opened from), and the typed text has
	 * its own undo history.
	 */
	private void open(String text, float x, float y) {
		setLayout(new BorderLayout());
		add(textField);
		textField.setText(text);
		textField.selectAll();
		// Typed edits go to the editor's own UndoManager, apart from the document history.
		textField.getDocument().addUndoableEditListener(undoManager);
		// The undo and redo buttons follow the editor while it is open.
		textField.getDocument().addUndoableEditListener(e -> {
			// Any typed edit enables undo and disables redo, as a new edit does.
			context.getHistoryManager().setUndoEnabled(true);
			context.getHistoryManager().setRedoEnabled(false);
		});
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			// Attribute changes leave the text and its size as they are, so nothing is done.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter commits, then returns to the mode the editor was opened from.
				context.getInlineEditController().commitEdit();
				context.getInteractionController().setMode(context.getInteractionController().getPreviousMode());
			}
		});
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// Escape cancels rather than commits, before the mode changes.
					context.getInlineEditController().cancelEdit();
					context.getInteractionController().setMode(context.getInteractionController().getPreviousMode());
				}
			}
		});
		// Document coordinates times the scale give canvas pixels; e.g. x 50 at scale 1.5 gives
		// 75.
		centerX = x * (float) AppSettings.scale.value;
		centerY = y * (float) AppSettings.scale.value;
		context.getWindowHost().getCanvas().add(this);
		// Sizes and places the editor once before any text is typed.
		textChanged();
		// Asked after the editor is added, since a component not yet on the canvas cannot take
		// focus.
		textField.requestFocusInWindow();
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
		return context.getToolBarManager().getAtomLabelFormatPanel();
	}

	/** The editor's own undo history of the typed text. */
	public final UndoManager getUndoManager() {
		return undoManager;
	}

	/** Once off the canvas, the undo and redo buttons follow the document again. */
	@Override
	public void removeNotify() {
		super.removeNotify();
		// Removal from the canvas hands the undo and redo buttons back to the document history.
		context.updateUndoState();
	}

	/** Follows a change of the typed text. */
	public final void textChanged() {
		Dimension d = getPreferredSize();
		// Four pixels wider than preferred, at least 24; e.g. preferred 10 gives 24, preferred 40
		// gives 44.
		d.width = Math.max(d.width + 4, 24);
		// Stays centred on the point as the text grows; e.g. centre 75 and width 24 put the left
		// edge at 63.
		setBounds(Math.round(centerX - d.width / 2f), Math.round(centerY - d.height / 2f), d.width, d.height);
		validate();
		repaint();
	}
}
