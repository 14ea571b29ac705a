package unnamed;

import java.awt.Component;

import javax.swing.JButton;

/**
 * A modal dialog that shows a DialogBase message, with optional extra buttons, and keeps the user's answer.
 */
public class ErrorDialog {

	private final Enum kind;
	private final DialogBase content;
	private final Component owner;
	private final JButton[] buttons;
	private DialogResult result;

	/**
	 * @param kind an AppFrame or DialogType constant
	 * @param buttons extra buttons, or null
	 */
	public ErrorDialog(Enum kind, DialogBase content, Component owner, JButton[] buttons) {
		this.kind = kind;
		this.content = content;
		this.owner = owner;
		this.buttons = buttons;
	}

	/**
	 * Shows the dialog modally and records the answer.
	 */
	public void show() {
		throw new UnsupportedOperationException();
	}

	public DialogResult getResult() {
		return result;
	}
}
