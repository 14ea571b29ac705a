/*
 * Each dialog is built on the test thread and shown through invokeLater, so the test thread stays
 * free to poll for the window by its title and press its buttons by their text. The static helpers
 * open, waitFor, waitClosed, click and find are shared with the file and licence tests. A dialog's
 * result is read only after waitClosed returns, once the button press has taken effect.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The error dialog shows a DialogBase's message and details, keeps the answer, and shows an unreadable file's source
 * with line numbers. Each dialog is opened later on the event thread, found among the windows and closed by its buttons.
 */
class ErrorDialogTest {

	@Test
	void showsMessageAndDetailsAndExtraButtonsKeepItOpen() throws Exception {
		JButton extra = new JButton("Extra");
		ErrorDialog error = open(new ErrorDialog(AppFrame.ERROR,
				new DialogBase("Broken", "The message text.", "<h2>Error</h2>The details text."), null, new JButton[] { extra }));
		JDialog dialog = waitFor("Broken");
		String texts = "";
		for (JEditorPane pane : find(dialog, JEditorPane.class)) {
			// Text from every editor pane is joined, so the checks don't depend on which pane
			// holds the message and which holds the details.
			texts += pane.getDocument().getText(0, pane.getDocument().getLength());
		}
		assertTrue(texts.contains("The message text."), texts);
		assertTrue(texts.contains("The details text."), texts);
		click(dialog, "Extra");
		// The pause gives the queued click time to run; if Extra closed the dialog, isShowing
		// would be false by then.
		Thread.sleep(300);
		assertTrue(dialog.isShowing());
		click(dialog, "OK");
		waitClosed(dialog);
		// OK on an error dialog leaves the result null, unlike Yes on a question, which records
		// DialogResult.YES.
		assertNull(error.getResult());
	}

	@Test
	void questionRecordsYes() throws Exception {
		ErrorDialog question = open(new ErrorDialog(AppFrame.QUESTION, new DialogBase("Ask", "Scale?"), null, null));
		JDialog dialog = waitFor("Ask");
		click(dialog, "Yes");
		waitClosed(dialog);
		assertEquals(DialogResult.YES, question.getResult());
	}

	@Test
	void unreadableFileShowsNumberedSource() throws Exception {
		UnreadableFileError unreadable = new UnreadableFileError("/data/in.xyz");
		// The text mixes CRLF and lone CR endings; the expected text shows each is split into its
		// own numbered line, ending in \n.
		unreadable.sourceText = "first\r\nsecond\rthird";
		open(new ErrorDialog(DialogType.ERROR, unreadable, null, null));
		JDialog dialog = waitFor("Unreadable File");
		click(dialog, "View Source");
		JDialog source = waitFor("/data/in.xyz");
		assertEquals("1    :    first\n2    :    second\n3    :    third\n", find(source, JTextArea.class).get(0).getText());
		click(source, "Close");
		click(dialog, "OK");
		waitClosed(dialog);
	}

	static ErrorDialog open(ErrorDialog dialog) {
		SwingUtilities.invokeLater(dialog::show);
		return dialog;
	}

	static JDialog waitFor(String title) throws InterruptedException {
		// 200 rounds of 50 ms give a dialog about ten seconds to appear before the test fails.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				// Only showing dialogs count, so a closed dialog with the same title from an
				// earlier test is passed over.
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	static void waitClosed(Window window) throws InterruptedException {
		for (int i = 0; i < 200 && window.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(!window.isShowing());
	}

	/**
	 * The first button with the text, in find's order, is clicked; the click is queued and the
	 * method returns at once, so callers wait for its effect with waitFor or waitClosed.
	 */
	static void click(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The search is depth first and lists a match before its own children; a matching container is
	 * still searched inside.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
