package gui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import licenseserver.ActivationServer;

import org.jdesktop.swinghelper.layer.JXLayer;

import unnamed.AppFrame;
import unnamed.DialogBase;
import unnamed.DialogUtils;
import unnamed.ErrorDialog;
import unnamed.TextLengthPainter;

/**
 * A dialog for entering text; kind 2 is the activation-code entry.
 */
@SuppressWarnings("serial")
public class TextDialog extends JDialog {

	/**
	 * Only kind 2 adds controls; any other kind is packed as an empty dialog.
	 */
	private final int kind;
	private Component content;
	/**
	 * The activation code's four groups, each tinted by a TextLengthPainter.
	 */
	private final JTextField[] fields = new JTextField[4];

	public TextDialog(int kind) {
		this.kind = kind;
		// Modal, so the caller waits until the dialog is disposed.
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (kind == 2) {
			setTitle("Activation");
			JPanel code = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
			for (int i = 0; i < fields.length; i++) {
				if (i > 0) {
					code.add(new JLabel("-"));
				}
				fields[i] = new JTextField(5);
				// Not opaque, so every repaint of the field goes through the layer and its tint.
				fields[i].setOpaque(false);
				JXLayer layer = new JXLayer(fields[i], new TextLengthPainter(0));
				// The field is not opaque, so the layer carries the field's background.
				layer.setBackground(fields[i].getBackground());
				code.add(layer);
			}
			JLabel label = new JLabel("Enter your activation code:");
			label.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
			add(label, BorderLayout.NORTH);
			add(code, BorderLayout.CENTER);
			JButton activate = new JButton("Activate");
			activate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					activate();
				}
			});
			// Enter presses Activate.
			getRootPane().setDefaultButton(activate);
			add(DialogUtils.createButtonRow(new Component[] { activate, DialogUtils.createDialogButton(this, null) }, null), BorderLayout.SOUTH);
		}
		pack();
	}

	/**
	 * Sends the typed code to the activation server and shows its refusal.
	 */
	private void activate() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			// Spaces are dropped from each group and the groups are joined with "-". For example,
			// "AB 12", "C3", "D4", "E5" gives "AB12-C3-D4-E5"; four empty fields give "---".
			code.append(i > 0 ? "-" : "").append(fields[i].getText().replaceAll(" ", ""));
		}
		// Only acceptance closes the dialog; after a refusal the typed code stays for another try.
		if (ActivationServer.activate(code.toString())) {
			dispose();
			return;
		}
		new ErrorDialog(AppFrame.ERROR, new DialogBase("Activation Failed", "The activation code " + code
				+ " was not accepted by the activation server."), this, null).show();
	}

	/**
	 * @param content the main window's contents, which the dialog is shown over
	 */
	public void setContent(Component content) {
		this.content = content;
		// The size is known here because the constructor already packed the dialog.
		setLocationRelativeTo(content);
	}
}
