package gui.swing;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * A dialog for entering text; kind 2 is the activation-code entry.
 */
@SuppressWarnings("serial")
public class TextDialog extends JDialog {

	private final int kind;
	private Component content;

	public TextDialog(int kind) {
		this.kind = kind;
	}

	/**
	 * @param content the main window's contents, which the dialog is shown over
	 */
	public void setContent(Component content) {
		this.content = content;
	}
}
