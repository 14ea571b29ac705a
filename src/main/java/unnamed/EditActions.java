package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The actions of the Edit menu.
 */
public class EditActions {

	/**
	 * The Paste menu item, enabled while the clipboard holds something to paste.
	 */
	public static final JMenuItem paste = new JMenuItem("Paste");

	private final SketcherApp app;
	private final JMenuItem undo = new JMenuItem("Undo");
	private final JMenuItem redo = new JMenuItem("Redo");
	private final JMenuItem copy = new JMenuItem("Copy");
	private final JMenuItem pasteSpecial = new JMenuItem("Paste Special...");
	private final JMenuItem selectAll = new JMenuItem("Select All");

	/** Selects every atom and shape of the document. */
	private final PerformableAction selectAllAction = new PerformableAction() {
		public void perform() {
			// Replaces the current selection with every atom and every shape.
			app.getSelectionOverlay().setSelection(app.getDocument().getAtoms(), app.getDocument().getShapes());
			app.repaintAll();
		}
	};

	public EditActions(SketcherApp app) {
		this.app = app;
	}

	/**
	 * Builds the Edit menu; each item runs its job through the code that does it.
	 */
	public JMenu createMenu() {
		undo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The inline editor gets the first chance; the document history undoes only when
				// undoOrRedo returns false.
				if (!app.getInlineEditController().undoOrRedo(true))
					app.getHistoryManager().undo();
				app.refreshView();
				app.repaintAll();
			}
		});
		redo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same order as Undo: the inline editor first, then the history.
				if (!app.getInlineEditController().undoOrRedo(false))
					app.getHistoryManager().redo();
				app.refreshView();
				app.repaintAll();
			}
		});
		copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClipboardManager.getInstance().copy(app);
			}
		});
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pastes without asking; Paste Special passes -1 instead, so that the choice made
				// in its dialog is used.
				ClipboardManager.getInstance().readFormats().paste(app, 0);
			}
		});
		pasteSpecial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The list built by createComponents holds the choice that paste(app, -1) reads.
				ClipboardFormats formats = ClipboardManager.getInstance().readFormats();
				ArrayList parts = formats.createComponents();
				// Only the first component built is shown; Cancel or closing the dialog pastes
				// nothing.
				if (JOptionPane.showConfirmDialog(app.getWindowHost().getFrame(), parts.get(0), "Paste Special",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
					formats.paste(app, -1);
			}
		});
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllAction.perform();
			}
		});
		// The platform's menu shortcut key alone, which the canvas lets through to the menu.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		// Paste Special gets no accelerator.
		undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask));
		redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask));
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask));
		paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask));
		selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask));
		JMenu menu = new JMenu("Edit");
		menu.add(undo);
		menu.add(redo);
		menu.addSeparator();
		menu.add(copy);
		menu.add(paste);
		menu.add(pasteSpecial);
		menu.addSeparator();
		menu.add(selectAll);
		// Undo and Redo are set each time the menu opens, so the history state is read fresh
		// rather than tracked.
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				update();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * Enables the actions that apply to the current state.
	 */
	public void update() {
		// Only Undo and Redo follow the history; the other items are left as they are.
		undo.setEnabled(app.getHistoryManager().isUndoEnabled());
		redo.setEnabled(app.getHistoryManager().isRedoEnabled());
	}

	/** An action run on demand, such as Select All. */
	public interface PerformableAction {
		void perform();
	}

	/** Moves or turns a bond in answer to an arrow key. */
	public interface BondTransformer {
		void transform(Bond bond, int keyCode);
	}

	public PerformableAction getSelectAllAction() {
		return selectAllAction;
	}

	public BondTransformer getTransformer() {
		return transformer;
	}

	/** Moves the bond's two atoms one unit in the arrow's direction, as an undoable move. */
	private final BondTransformer transformer = new BondTransformer() {
		public void transform(Bond bond, int keyCode) {
			ArrayList atoms = new ArrayList(2);
			atoms.add(bond.getFirstAtom());
			atoms.add(bond.getSecondAtom());
			MoveCommand move = new MoveCommand(app, atoms, new ArrayList(0));
			// Left and right give dx -1 and 1, up and down give dy -1 and 1; any other key moves
			// by zero but still adds a history entry.
			move.translate(keyCode == KeyEvent.VK_LEFT ? -1 : keyCode == KeyEvent.VK_RIGHT ? 1 : 0,
					keyCode == KeyEvent.VK_UP ? -1 : keyCode == KeyEvent.VK_DOWN ? 1 : 0);
			// Executed before it is added, so the history receives a move that is already done.
			move.execute();
			app.getHistoryManager().add(move, true);
			app.refreshView();
			app.repaintAll();
		}
	};
}
