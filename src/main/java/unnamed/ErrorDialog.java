package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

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
	 * Shows the dialog modally and records the answer. QUESTION and instance ask Yes/No; the other
	 * kinds have an OK button. Extra buttons act without closing the dialog.
	 */
	public void show() {
		// A Window owner is used directly, any other component is replaced by its window ancestor,
		// and null gives an ownerless dialog.
		Window window = owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		final JDialog dialog = new JDialog(window, content.getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// QUESTION and instance get Yes and No; NOTICE and dialogMode get the information icon;
		// all other kinds get the error icon.
		boolean question = kind == AppFrame.QUESTION || kind == AppFrame.instance;
		String icon = question ? "OptionPane.questionIcon"
				: kind == AppFrame.NOTICE || kind == AppFrame.dialogMode ? "OptionPane.informationIcon" : "OptionPane.errorIcon";
		JPanel panel = new JPanel(new BorderLayout(12, 12));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
		panel.add(new JLabel(UIManager.getIcon(icon)), BorderLayout.WEST);
		JEditorPane message = createPane(content.getMessage() == null ? "" : content.getMessage());
		message.setOpaque(false);
		// Laid out at a fixed width first, so the preferred height is that of the wrapped text.
		message.setSize(380, Short.MAX_VALUE);
		message.setPreferredSize(new Dimension(380, message.getPreferredSize().height));
		panel.add(message, BorderLayout.CENTER);
		// The details pane is added only for a non-empty details string.
		if (content.getDetails() != null && content.getDetails().length() > 0) {
			ScrollWrapper details = new ScrollWrapper(createPane(content.getDetails()));
			details.setPreferredSize(new Dimension(440, 220));
			panel.add(details, BorderLayout.SOUTH);
		}
		ArrayList row = new ArrayList();
		if (buttons != null) {
			for (JButton button : buttons) {
				row.add(button);
			}
		}
		// View Source appears only for an unreadable file that kept its source text.
		if (content instanceof UnreadableFileError && ((UnreadableFileError) content).sourceText != null) {
			JButton source = new JButton("View Source");
			source.addActionListener(new NumberedTextListener((UnreadableFileError) content, dialog));
			row.add(source);
		}
		JButton close;
		// Only Yes sets result; No, OK and closing the window leave it null.
		if (question) {
			close = new JButton("Yes");
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					result = DialogResult.YES;
					dialog.dispose();
				}
			});
			row.add(close);
			row.add(DialogUtils.createDialogButton(dialog, "No"));
		} else {
			close = DialogUtils.createDialogButton(dialog, "OK");
			row.add(close);
		}
		// Enter presses Yes or OK.
		dialog.getRootPane().setDefaultButton(close);
		dialog.add(panel, BorderLayout.CENTER);
		dialog.add(DialogUtils.createButtonRow((Component[]) row.toArray(new Component[row.size()]), null), BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// Blocks until the dialog is disposed, because it is application-modal; getResult is
		// meaningful only after this returns.
		dialog.setVisible(true);
	}

	/**
	 * @return a read-only HTML pane styled with the dialog style sheet, whose links open in the browser
	 */
	private static JEditorPane createPane(String html) {
		JEditorPane pane = new JEditorPane();
		pane.setEditorKit(new StyledHtmlKit());
		pane.setEditable(false);
		pane.addHyperlinkListener(new LinkOpener());
		pane.setText(HtmlStyler.applyStyle(html, ErrorDialog.class.getResourceAsStream("/materials/html/css.txt")));
		// The caret is put at the start so that a long text shows from the top.
		pane.setCaretPosition(0);
		return pane;
	}

	public DialogResult getResult() {
		return result;
	}
}
