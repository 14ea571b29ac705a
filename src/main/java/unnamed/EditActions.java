package unnamed;

import javax.swing.JMenuItem;

/**
 * The actions of the Edit menu.
 */
public class EditActions {

	/**
	 * The Paste menu item, enabled while the clipboard holds something to paste.
	 */
	public static final JMenuItem paste = new JMenuItem("Paste");

	/**
	 * Enables the actions that apply to the current state.
	 */
	public void update() {
		throw new UnsupportedOperationException();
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
		throw new UnsupportedOperationException();
	}

	public BondTransformer getTransformer() {
		throw new UnsupportedOperationException();
	}
}
