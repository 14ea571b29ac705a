package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Property dialog of an atom: symbol, position, mass offset and state, applied as one undoable
 * edit. The other property dialogs share its form helpers.
 */
public class AtomDialog {

	private final SketcherApp context;
	private final Atom atom;

	public AtomDialog(SketcherApp context, Atom atom) {
		this.context = context;
		this.atom = atom;
		final JTextField symbol = new JTextField(atom.getSymbol(), 8);
		final JTextField x = new JTextField(String.valueOf(atom.getPosition().x), 8);
		final JTextField y = new JTextField(String.valueOf(atom.getPosition().y), 8);
		final JTextField mass = new JTextField(String.valueOf(atom.getMassOffset()), 8);
		final JComboBox state = new JComboBox(AtomState.values());
		state.setSelectedItem(atom.getAtomState());
		show(context, "Atom Properties", new String[] { "Symbol", "X", "Y", "Mass offset", "State" }, new JComponent[] { symbol, x, y, mass, state }, e -> {
			final AtomEditCommand edit = new AtomEditCommand(context, atom);
			// Taken before any field is applied, so undo returns to the state before OK.
			edit.prepare();
			// A snapshot to compare against once the fields are applied.
			final Object[] was = Command.saveAtom(atom);
			// An empty or unreadable entry leaves that property as it was.
			if (!symbol.getText().trim().isEmpty())
				atom.setSymbol(symbol.getText().trim());
			// Both fallbacks are read before setPosition runs, so an unreadable field keeps its
			// current coordinate.
			atom.setPosition(number(x, atom.getPosition().x), number(y, atom.getPosition().y));
			atom.setMassOffset(number(mass, atom.getMassOffset()));
			// Set on the field directly; there is no setter for the state.
			atom.atomState = (AtomState) state.getSelectedItem();
			// Recorded only when something changed.
			if (!java.util.Arrays.equals(was, Command.saveAtom(atom)))
				record(context, edit);
		});
	}

	/** The number in the field, or the old value when the field is empty or not a number. */
	static float number(JTextField field, float old) {
		try {
			// Trimmed first: " 2.5 " gives 2.5. "NaN" and "Infinity" also parse as numbers.
			return Float.parseFloat(field.getText().trim());
		} catch (NumberFormatException e) {
			return old;
		}
	}

	/** Records an edit already made and shows it. */
	static void record(SketcherApp context, Command edit) {
		// Not executed here: the change is already in the model.
		context.getHistoryManager().add(edit, true);
		context.refreshView();
		context.repaintAll();
	}

	/** Shows a form of labelled fields with OK and Cancel; OK runs the action and closes it. */
	static JDialog show(SketcherApp context, String title, String[] labels, JComponent[] fields, ActionListener ok) {
		// Non-modal, so show() returns at once and the OK action runs later.
		final JDialog dialog = new JDialog(context.getWindowHost().getFrame(), title, false);
		// Two columns, label then field; the OK and Cancel buttons share the last row.
		final JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		for (int i = 0; i < labels.length; i++) {
			fields[i].setName(labels[i]);
			form.add(new JLabel(labels[i]));
			form.add(fields[i]);
		}
		final JButton okButton = new JButton("OK");
		final JButton cancel = new JButton("Cancel");
		okButton.addActionListener(ok);
		okButton.addActionListener(e -> dialog.dispose());
		cancel.addActionListener(e -> dialog.dispose());
		form.add(okButton);
		form.add(cancel);
		form.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.getContentPane().add(form);
		// Pressing Enter in the form triggers OK.
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(context.getWindowHost().getFrame());
		dialog.setVisible(true);
		return dialog;
	}
}
