/*
 * Each test reopens the editor through Sketcher.openEditor, empties the document and both history
 * stacks, and then drives InlineEditController directly. It types into the editor components the
 * controller puts on the canvas, and sends Enter, Escape and mouse presses by hand. Most steps run
 * inside one invokeAndWait, so all Swing state is touched on the event thread. The format-bar test
 * instead splits its steps with WorkspaceSettingsTest.settle, so the focus and window events that
 * a step queues can run before the next step. The checks are on the document, the undo and redo
 * stacks, and whether an editor is still open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.swing.Sketcher;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Labels, text boxes and fields typed in the inline editors on the canvas, through
 * InlineEditController as the tools reach it.
 */
class InlineEditTest {

	private SketcherApp app;
	private SketchDocument doc;
	private InlineEditController edit;

	@BeforeEach
	void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			app = Sketcher.openEditor();
			doc = app.getDocument();
			edit = app.getInlineEditController();
			// Editors left open by an earlier test are cancelled; the loop ends when no editor is
			// open or when getHovered returns an item.
			while (edit.hasEditor() && edit.getHovered() == null)
				edit.cancelEdit();
			// The lists are cleared in place, so atom and shape counts in every test start from
			// zero.
			doc.atoms.clear();
			doc.bonds.clear();
			doc.shapes.clear();
			doc.documentObjects.clear();
			doc.getSelection().setPickedItem(null);
			// Both stacks are emptied so undo-enabled and stack-empty checks see only this test's
			// steps.
			app.getHistoryManager().getUndoStack().clear();
			app.getHistoryManager().getRedoStack().clear();
			app.getInteractionController().setMode(app.getInteractionController().getSelectMode());
		});
	}

	/** The editor component of the given kind on the canvas. */
	private <T> T onCanvas(Class<T> kind) {
		// Only the canvas's direct children are searched; the first component of the kind is
		// returned, or null when there is none.
		for (java.awt.Component c : app.getWindowHost().getCanvas().getComponents())
			if (kind.isInstance(c))
				return kind.cast(c);
		return null;
	}

	private static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Types as the keyboard does: at the caret, replacing the selection. */
	private static void type(JTextComponent c, String s) {
		// One replaceSelection per character, so a selected prefilled label is replaced by the
		// first character and later ones go in at the caret.
		for (char ch : s.toCharArray())
			c.replaceSelection(String.valueOf(ch));
	}

	private static void press(JTextComponent c, int key) {
		// Each key listener is called directly with a KEY_PRESSED event, so the editor reacts
		// whether or not it has focus; no typed or released event follows.
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners())
			l.keyPressed(e);
	}

	/** A press on an empty part of the canvas. */
	private void clickElsewhere() {
		RenderCanvas canvas = app.getWindowHost().getCanvas();
		// The point (500, 500) is taken to be empty canvas; one left-button press and no release.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 500, 500, 1, false, MouseEvent.BUTTON1));
	}

	private JTextField labelField() {
		return edit.getInlineEditor().getTextField();
	}

	/** An atom already in the document, focused as hovering it (Space) or clicking it does. */
	private Atom focusedAtom(String symbol) {
		Atom a = new Atom(symbol, 120, 90);
		// record puts the atom into the document; picking it makes it the item the next
		// startEditAt opens on.
		new AddAtomCommand(app, a).record();
		doc.getSelection().setPickedItem(a);
		return a;
	}

	@Test
	void labelTypedAtAPointMakesAnAtomUndoably() throws Exception {
		run(() -> {
			edit.startEditAt(60, 40);
			// A point with no atom opens a label editor for a new atom.
			assertTrue(edit.getInlineEditor().isShowing());
			type(labelField(), "OMe");
			// postActionEvent fires the field's action listeners as Enter would.
			labelField().postActionEvent(); // Enter
			assertEquals(null, edit.getInlineEditor());
			// The commit leaves exactly one undo step and nothing to redo.
			assertTrue(app.getHistoryManager().isUndoEnabled() && !app.getHistoryManager().isRedoEnabled());
			assertEquals(1, doc.atoms.size());
			Atom a = (Atom) doc.atoms.get(0);
			assertEquals("OMe", a.getSymbol());
			assertEquals(60, a.getPosition().x);
			// The typed label is appended to the symbol history, newest last.
			ArrayList history = app.getInteractionController().getSymbolHistory();
			assertEquals("OMe", history.get(history.size() - 1));
			app.getHistoryManager().undo();
			assertTrue(doc.atoms.isEmpty());
		});
	}

	@Test
	void labelTypedOnAnAtomChangesItsElementUndoably() throws Exception {
		run(() -> {
			Atom a = focusedAtom("C");
			edit.startEditAt(a.getPosition().x, a.getPosition().y);
			// The field opens holding the atom's symbol, and typing "N" leaves just "N", so that
			// text starts selected and the first key replaces it.
			assertEquals("C", labelField().getText());
			type(labelField(), "N");
			labelField().postActionEvent();
			assertEquals("N", a.getSymbol());
			assertEquals(1, doc.atoms.size());
			app.getHistoryManager().undo();
			assertEquals("C", a.getSymbol());
			app.getHistoryManager().redo();
			assertEquals("N", a.getSymbol());
		});
	}

	@Test
	void emptyLabelGivesTheDefaultElement() throws Exception {
		run(() -> {
			Atom a = focusedAtom("N");
			edit.startEditAt(a.getPosition().x, a.getPosition().y);
			// A label of only spaces counts as empty and gives the default element on commit.
			labelField().setText("  ");
			edit.commitEdit();
			assertEquals(PeriodicTable.DEFAULT_ELEMENT.getSymbol(), a.getSymbol());
		});
	}

	@Test
	void cancelKeepsTheDrawingAndCommitRecordsOneStep() throws Exception {
		run(() -> {
			edit.startEditAt(60, 40);
			type(labelField(), "Br");
			// Escape drops "Br" without creating an atom.
			press(labelField(), KeyEvent.VK_ESCAPE);
			assertFalse(edit.hasEditor());
			assertTrue(doc.atoms.isEmpty());
			Atom a = focusedAtom("C");
			edit.startEditAt(a.getPosition().x, a.getPosition().y);
			type(labelField(), "S");
			press(labelField(), KeyEvent.VK_ESCAPE);
			assertEquals("C", a.getSymbol());
			assertTrue(app.getHistoryManager().getUndoStack().isEmpty());
			// An unchanged label closes the editor without an undo step.
			doc.getSelection().setPickedItem(a);
			edit.startEditAt(a.getPosition().x, a.getPosition().y);
			assertTrue(edit.hasEditor());
			// Enter on an unchanged "C" closes the editor and records nothing.
			labelField().postActionEvent();
			assertFalse(edit.hasEditor());
			assertTrue(app.getHistoryManager().getUndoStack().isEmpty());
		});
	}

	@Test
	void textBoxEditedInItsEditor() throws Exception {
		run(() -> {
			// The text box spans (40, 200) to (240, 230).
			TextItem t = new TextItem(new Point2f(40, 200), new Point2f(240, 230));
			t.setText("Hello", true);
			doc.shapes.add(t);
			// The atom of the last label typed is still focused; the text box opens all the same.
			focusedAtom("C");
			edit.openEditorFor(t);
			JTextComponent area = onCanvas(TextAreaEditor.class).getTextArea();
			// The caret goes after the five characters of "Hello", so " world" is appended.
			area.setCaretPosition(5);
			type(area, " world");
			// The press commits the edit; the atom count staying at 1 shows it placed no new atom.
			clickElsewhere();
			assertEquals("Hello world", t.getText());
			assertFalse(edit.hasEditor());
			// The press only ends the edit.
			assertEquals(1, doc.atoms.size());
			// One undo restores "Hello", so the commit was one step.
			app.getHistoryManager().undo();
			assertEquals("Hello", t.getText());
			// Escape throws the typed text away.
			edit.openEditorFor(t);
			area = onCanvas(TextAreaEditor.class).getTextArea();
			type(area, "!");
			press(area, KeyEvent.VK_ESCAPE);
			assertEquals("Hello", t.getText());
			assertEquals(null, onCanvas(TextAreaEditor.class));
		});
	}

	@Test
	void shapeTextEditedWithItsFormatBar() throws Exception {
		// The shape is made outside run because three separate run blocks use it.
		ShapeItem s = new ShapeItem(new Point2f(40, 120), new Point2f(240, 180));
		run(() -> {
			doc.shapes.add(s);
			edit.openEditorFor(s);
			// Opening a shape's editor shows the text format bar.
			assertTrue(app.getToolBarManager().getTextAreaFrame().isVisible());
			// Typing goes into the shape's own text component.
			type(s.getTextComponent(), "pH ");
			s.getTextComponent().requestFocus(); // the window too: a dialog closed before may hold it
		});
		// Called between run blocks, off the event thread, so the events queued by focusing and
		// showing the bar can run before the click.
		WorkspaceSettingsTest.settle();
		run(() -> {
			// A click on the bar's arrow where it is shown in the window inserts the symbol, and the
			// keys typed next still go to the editor.
			JFrame window = app.getWindowHost().getFrame();
			// The bar's buttons are scanned for the arrow text; the cast takes every child of the
			// panel to be a button.
			for (java.awt.Component b : app.getToolBarManager().getTextAreaFormatPanel().getComponents())
				if ("\u2192".equals(((AbstractButton) b).getText())) {
					// The press and release are sent to the frame at the button's point (5, 5) in
					// frame coordinates, so they reach the button through the window's own
					// dispatch, as a real click would.
					Point p = SwingUtilities.convertPoint(b, 5, 5, window);
					window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
					window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
				}
		});
		WorkspaceSettingsTest.settle();
		run(() -> {
			// After the click the shape's text still holds focus, so later keys would still reach
			// it.
			assertTrue(s.getTextComponent().isFocusOwner());
			clickElsewhere();
			// The arrow is appended after "pH ", where the caret was left.
			assertEquals("pH \u2192", s.text);
			assertFalse(edit.hasEditor());
			// Ending the edit hides the format bar again.
			assertFalse(app.getToolBarManager().getTextAreaFrame().isVisible());
			// A cancel takes the editor off the canvas too.
			edit.openEditorFor(s);
			// cancelEdit removes the PopupEditor from the canvas.
			edit.cancelEdit();
			assertEquals(null, onCanvas(PopupEditor.class));
			assertFalse(edit.hasEditor());
		});
	}

	@Test
	void hoveredArrowIsDraggedAsAnImageAndTheReleaseReported() throws Exception {
		// The arrow spans (100, 300) to (400, 350).
		Draggable arrow = new Draggable(new Point2f(100, 300), new Point2f(400, 350));
		ArrayList<Point> released = new ArrayList<Point>();
		run(() -> {
			doc.shapes.add(arrow);
			edit.openEditorFor(arrow);
			edit.clearHovered(arrow);
			JComponent canvas = app.getWindowHost().getCanvas();
			MouseListener[] all = canvas.getMouseListeners();
			// The listener the editor added is taken to be the last one on the canvas; if it is
			// not, the cast fails the test.
			DragImageListener selector = (DragImageListener) all[all.length - 1];
			// Each reported release records its screen point.
			selector.addListener(e -> released.add(e.screenPoint));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 40, 1, false, MouseEvent.BUTTON1));
			// A 30-pixel drag to the right with the button held brings up the drag image on the
			// glass pane.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 70, 40, 0, false, MouseEvent.BUTTON1));
			assertTrue(app.getWindowHost().getGlassPane().isVisible());
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 70, 40, 1, false, MouseEvent.BUTTON1));
			Point p = new Point(70, 40);
			// The expected point is converted to screen coordinates, the form the listener
			// reports.
			SwingUtilities.convertPointToScreen(p, canvas);
			// detached, so later tests' drags show no image
			canvas.removeMouseListener(selector);
			canvas.removeMouseMotionListener(selector.getTracker());
			// The list must hold exactly one release, at (70, 40) on the canvas.
			assertEquals(java.util.Arrays.asList(p), released);
			assertFalse(app.getWindowHost().getGlassPane().isVisible());
		});
	}

	@Test
	void fieldEditedChangedAndEmptiedAway() throws Exception {
		run(() -> {
			FieldItem f = new FieldItem(new Point2f(40, 300), new Point2f(140, 320));
			doc.shapes.add(f);
			edit.openEditorFor(f);
			TextFieldEditor e = onCanvas(TextFieldEditor.class);
			type(e, "mp 120");
			// postActionEvent acts as Enter and commits the field's text.
			e.postActionEvent(); // Enter
			assertEquals("mp 120", f.getText());
			app.getHistoryManager().undo();
			// Undo takes the field back to its empty starting text.
			assertEquals("", f.getText());
			app.getHistoryManager().redo();
			// An emptied field leaves the document, and undo brings it back.
			edit.openEditorFor(f);
			e = onCanvas(TextFieldEditor.class);
			// Committing an empty field removes the field itself from the shapes.
			e.setText("");
			e.postActionEvent();
			assertFalse(doc.shapes.contains(f));
			app.getHistoryManager().undo();
			assertTrue(doc.shapes.contains(f));
			assertEquals("mp 120", f.getText());
		});
	}

	@Test
	void symbolInsertedAtTheCaretOfTheOpenEditor() throws Exception {
		run(() -> {
			// With no editor open, insertText returns false and changes nothing.
			assertFalse(edit.insertText("O"));
			edit.startEditAt(60, 40);
			type(labelField(), "CH");
			// The caret at 1 sits between "C" and "H", so inserting "O" gives "COH" and moves the
			// caret to 2, after the O.
			labelField().setCaretPosition(1);
			assertTrue(edit.insertText("O"));
			assertEquals("COH", labelField().getText());
			assertEquals(2, labelField().getCaretPosition());
			edit.commitEdit();
			assertEquals("COH", ((Atom) doc.atoms.get(0)).getSymbol());
		});
	}

	@Test
	void undoAndRedoGoToTheOpenEditorAndTheButtonsFollowIt() throws Exception {
		run(() -> {
			Atom a = focusedAtom("C");
			edit.startEditAt(a.getPosition().x, a.getPosition().y);
			type(labelField(), "Na");
			assertTrue(app.getHistoryManager().isUndoEnabled());
			// While an editor is open, undo acts on its typing: "Na" goes back to "N", one typed
			// character per step.
			assertTrue(edit.undoOrRedo(true));
			assertEquals("N", labelField().getText());
			assertTrue(app.getHistoryManager().isRedoEnabled());
			assertTrue(edit.undoOrRedo(false));
			assertEquals("Na", labelField().getText());
			assertFalse(app.getHistoryManager().isRedoEnabled());
			// Those steps never reach the document's undo stack.
			assertTrue(app.getHistoryManager().getUndoStack().isEmpty());
			press(labelField(), KeyEvent.VK_ESCAPE);
			// With no editor open the buttons and undo are the document's again.
			assertFalse(app.getHistoryManager().isUndoEnabled());
			assertFalse(edit.undoOrRedo(true));
			assertEquals("C", a.getSymbol());
		});
	}
}
