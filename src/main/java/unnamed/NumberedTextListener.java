/*
 * Shows a source's text in a dialog titled with its path, with each line prefixed by its 1-based
 * number padded to five columns.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NumberedTextListener implements ActionListener {

	private UnreadableFileError source;
	private final Window owner;

	NumberedTextListener(final UnreadableFileError source, final Window owner) {
		this.source = source;
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		StringBuilder text = new StringBuilder();
		if (source.sourceText != null) {
			// Splits on \n, \r\n or a lone \r; String.split drops trailing empty lines.
			String[] lines = source.sourceText.split("\n|\r\n?");
			for (int i = 0; i < lines.length; i++) {
				String numString = Integer.toString(i + 1);
				text.append(numString);
				int spaces = 5 - numString.length();
				for (int j = 0; j < spaces; j++) {
					text.append(' ');
				}
				text.append(":    " + lines[i] + "\n");
			}
		}
		DialogUtils.showTextDialog(source.path, text.toString(), owner, false);
	}

}
