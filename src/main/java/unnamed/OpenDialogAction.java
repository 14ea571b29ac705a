/*
 * On each event, opens a TextDialog built with argument 2 whose content is the main frame's
 * content pane.
 */
package unnamed;

import gui.swing.TextDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction implements ActionListener {

	private SketcherApp context;

	OpenDialogAction(SketcherApp context) {
		this.context = context;
	}

	public final void actionPerformed(ActionEvent e) {
		TextDialog td = new TextDialog(2);
		td.setContent(context.windowHost.getFrame().getContentPane());
		td.setVisible(true);
	}
}
