package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Key listener that DialogUtils.addMacTextListeners attaches to a component on the Mac.
 */
public class MacTextKeyListener extends KeyAdapter {

	private final Component component;

	public MacTextKeyListener(Component component) {
		this.component = component;
	}

	/**
	 * Gives a text component the Mac's command-key cut, copy, paste and select-all.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Only command-key presses on a text component are handled. Everything else passes
		// through.
		if (!e.isMetaDown() || !(component instanceof JTextComponent)) {
			return;
		}
		JTextComponent text = (JTextComponent) component;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_X:
			text.cut();
			break;
		case KeyEvent.VK_C:
			text.copy();
			break;
		case KeyEvent.VK_V:
			text.paste();
			break;
		case KeyEvent.VK_A:
			text.selectAll();
			break;
		default:
			// Other command keys return before consume, so they still reach other listeners.
			return;
		}
		e.consume();
	}
}
