package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes a dialog when its button is pressed.
 */
public class DisposeListener implements ActionListener {

	private final JDialog dialog;

	public DisposeListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is disposed rather than hidden, which releases its native window.
		dialog.dispose();
	}
}
