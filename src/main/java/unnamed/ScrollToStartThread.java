package unnamed;

import java.awt.EventQueue;

import javax.swing.text.JTextComponent;

/**
 * Scrolls a freshly filled text component back to its start, on the event thread.
 */
public class ScrollToStartThread extends Thread {

	private final JTextComponent text;

	public ScrollToStartThread(JTextComponent text) {
		this.text = text;
	}

	@Override
	public void run() {
		// Swing components belong to the event thread, so the caret move is queued there whatever
		// thread runs this.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				text.setCaretPosition(0);
			}
		});
	}
}
