/*
 * Drives the sketcher's canvas with synthetic key and mouse events and checks the document,
 * selection, mode and undo history they leave. Before each test a fresh empty editor is opened
 * with grid snapping at 0 and scale at 1, so the assertions can use event coordinates as document
 * positions. Atoms a and b, 40 apart on y = 100, and the bond a–b are added through the add
 * commands. The key helper sets the picked item in the same event-thread task that dispatches the
 * key, because the shortcuts act on whatever is picked when the key arrives.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The canvas shortcuts as InputController's tables give them, the 15-degree angle snapping of
 * the drawing modes, and a single click told apart from a double click.
 */
class ShortcutTest {

	private SketcherApp app;
	private SketchDocument doc;
	private RenderCanvas canvas;
	/**
	 * Rebuilt before every test, so one test's edits to these objects never carry into the next.
	 */
	private Atom a, b;
	private Bond bond;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
		canvas = app.getWindowHost().getCanvas();
		// A snap distance of 0 leaves dragged points where the events put them, which the
		// 15-degree test needs in order to compare exact angles and lengths.
		AppSettings.gridSnapDistance.value = 0;
		AppSettings.scale.value = 1;
		// The mode is set on the event thread so that every test starts in select mode, whatever
		// the previous test left.
		SwingUtilities.invokeAndWait(() -> app.getInteractionController().setMode(app.getInteractionController().getSelectMode()));
		a = new Atom(100, 100);
		b = new Atom(140, 100);
		// The undo-stack counts in the tests start from 0, so they rely on these directly executed
		// commands leaving the stack empty.
		new AddAtomCommand(app, a).execute();
		new AddAtomCommand(app, b).execute();
		bond = new Bond(a, b);
		new AddBondCommand(app, bond).execute();
	}

	/**
	 * Picking and dispatching share one invokeAndWait, so no other queued event can change the
	 * pick between them. A null item, as in the menu shortcut test, leaves nothing picked.
	 */
	private void key(DocumentItem picked, int id, int code, char c, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			doc.getSelection().setPickedItem(picked);
			canvas.dispatchEvent(new KeyEvent(canvas, id, 0, modifiers, code, c));
		});
	}

	/**
	 * Moves carry no button mask and every other id carries BUTTON1_DOWN_MASK. Each event is
	 * stamped with the current time, so the gaps between clicks in the double-click test are real
	 * ones.
	 */
	private void mouse(int id, float x, float y, int clicks) throws Exception {
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, Math.round(x), Math.round(y), clicks, false, MouseEvent.BUTTON1)));
	}

	@Test
	void bondKeysSetTheTypeTableOnlyWhenItChangesAndCtrlSkipsThem() throws Exception {
		// Each row holds a key code and a modifier mask, and want holds the type expected after
		// the row with the same index: plain 2, Alt 2, Alt 7 and plain 0 each give a different
		// type.
		int[][] table = { { KeyEvent.VK_2, 0 }, { KeyEvent.VK_2, InputEvent.ALT_MASK }, { KeyEvent.VK_7, InputEvent.ALT_MASK }, { KeyEvent.VK_0, 0 } };
		BondType[] want = { BondType.KEY_2, BondType.ALT_KEY_2, BondType.ALT_KEY_7, BondType.KEY_0 };
		for (int i = 0; i < table.length; i++) {
			key(bond, KeyEvent.KEY_PRESSED, table[i][0], (char) table[i][0], table[i][1]);
			assertEquals(want[i], bond.getBondType());
		}
		// A sixth press, 0 again, finds KEY_0 already set. The stack holding 4 steps after five
		// presses shows that an unchanged type records nothing.
		key(bond, KeyEvent.KEY_PRESSED, KeyEvent.VK_0, '0', 0);
		assertEquals(4, app.getHistoryManager().getUndoStack().size());
		// Ctrl+Delete must leave the picked bond in place, because Ctrl-held keys bypass these
		// shortcuts.
		key(bond, KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, (char) 127, InputEvent.CTRL_MASK);
		assertTrue(doc.getBonds().contains(bond));
		// F reverses the picked bond: it was built as a–b, so b must now be its first atom.
		key(bond, KeyEvent.KEY_PRESSED, KeyEvent.VK_F, 'f', 0);
		assertSame(b, bond.getFirstAtom());
	}

	@Test
	void ringKeysAddSaturatedOrAlternatingRingsAndDigitsChains() throws Exception {
		// Shift+5 on an atom adds a five-membered ring through it: 5 new bonds beside the existing
		// one, giving 6.
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_5, '%', InputEvent.SHIFT_MASK);
		assertEquals(1 + 5, doc.getBonds().size());
		// Shift+6 on the bond builds a six-ring sharing that bond, so only 5 bonds are new: 6 + 5
		// = 11.
		key(bond, KeyEvent.KEY_PRESSED, KeyEvent.VK_6, '^', InputEvent.SHIFT_MASK);
		assertEquals(6 + 5, doc.getBonds().size());
		// A plain digit on an atom grows a chain with that many bonds, here 3, giving 14.
		key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_3, '3', 0);
		assertEquals(11 + 3, doc.getBonds().size());
	}

	@Test
	void massKeysFoldIntoOneStepThatGoesWhenItNetsToZero() throws Exception {
		// Each = raises the mass offset by 1, and both presses fold into a single undo step.
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_EQUALS, '=', 0);
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_EQUALS, '=', 0);
		assertEquals(2, a.getMassOffset(), 0);
		assertEquals(1, app.getHistoryManager().getUndoStack().size());
		// Two presses of - bring the offset back to 0, and the folded step is dropped rather than
		// left as a no-op, so the stack is empty.
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_MINUS, '-', 0);
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_MINUS, '-', 0);
		assertEquals(0, a.getMassOffset(), 0);
		assertEquals(0, app.getHistoryManager().getUndoStack().size());
	}

	@Test
	void spaceChoosesTheBondToolAndItsReleaseOpensTheLabelEditor() throws Exception {
		// the pointer rests on the atom, as the new mode looks it up again
		Point on = canvas.getLocationOnScreen(), was = MouseInfo.getPointerInfo().getLocation();
		// The Robot moves the real pointer to the canvas origin plus a's coordinates, which is a's
		// place at scale 1. The start position in was is restored at the end.
		Robot robot = new Robot();
		robot.mouseMove(on.x + 100, on.y + 100);
		key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ', 0);
		assertSame(app.getInteractionController().getBondTool(), app.getInteractionController().getMode());
		assertEquals(BondType.KEY_1, app.getCanvasState().getBondType());
		// The release is dispatched without the helper, so the pick set on press is left as it
		// was.
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ')));
		assertSame(app.getInteractionController().getInlineEditTool(), app.getInteractionController().getMode());
		// Committing closes the label editor, so it is not still open when the next test starts.
		SwingUtilities.invokeAndWait(() -> app.getInlineEditController().commitEdit());
		robot.mouseMove(was.x, was.y);
	}

	@Test
	void drawingSnapsTheDirectionTo15DegreesKeepingTheLength() throws Exception {
		// The ATOM kind is used with the shape tool; the check reads the selection's end point
		// during the drag, before any release.
		app.getCanvasState().setTool(InteractionMode.ATOM);
		SwingUtilities.invokeAndWait(() -> app.getInteractionController().setMode(app.getInteractionController().getShapeTool()));
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, 1);
		// A drag of 100 at 20 degrees, with y subtracted because screen y grows downward. The
		// nearest multiple of 15 is 15, so the end must sit at 15 degrees within 0.6 while staying
		// 100 from the start within 1.
		double at = Math.toRadians(20);
		mouse(MouseEvent.MOUSE_DRAGGED, 300 + (float) (100 * Math.cos(at)), 300 - (float) (100 * Math.sin(at)), 1);
		Point2f end = doc.getSelection().endPoint;
		assertEquals(15, Math.toDegrees(Math.atan2(300 - end.y, end.x - 300)), 0.6);
		assertEquals(100, end.distance(new Point2f(300, 300)), 1);
		// Shift leaves the end under the pointer
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 394, 266, 1, false)));
		// Relative to 300,300, the point 394,266 lies at atan2(34, 94), about 19.9 degrees.
		// Snapping would move it, so an end y of exactly 266 shows Shift turned snapping off.
		assertEquals(266, doc.getSelection().endPoint.y, 0);
	}

	@Test
	void aClickSelectsAfterTheDoubleClickIntervalAndADoubleClickOpensTheDialogInstead() throws Exception {
		// The desktop's multi-click interval plus 300 ms gives a single-click action held back
		// until no second click can follow time to fire.
		int wait = ((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval")) + 300;
		mouse(MouseEvent.MOUSE_MOVED, 100, 100, 0);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 100, 100, 1);
		// Right after the release nothing is selected yet; the single click's selection is still
		// pending.
		assertEquals(0, app.getSelectionOverlay().getSelectedNodes().size());
		Thread.sleep(wait);
		// An empty task on the event thread runs only after everything queued during the sleep,
		// such as a timer firing.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(app.getSelectionOverlay().getSelectedNodes().contains(a));
		app.getSelectionOverlay().getSelectedNodes().clear();
		mouse(MouseEvent.MOUSE_MOVED, 140, 100, 0);
		mouse(MouseEvent.MOUSE_PRESSED, 140, 100, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 140, 100, 1);
		// The second press and release carry a click count of 2, followed by a CLICKED of 2, as
		// AWT reports a double click. It must cancel b's pending selection and open the Atom
		// Properties dialog instead.
		mouse(MouseEvent.MOUSE_PRESSED, 140, 100, 2);
		mouse(MouseEvent.MOUSE_RELEASED, 140, 100, 2);
		mouse(MouseEvent.MOUSE_CLICKED, 140, 100, 2);
		Thread.sleep(wait);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(0, app.getSelectionOverlay().getSelectedNodes().size());
		JDialog dialog = null;
		// The dialog is found among all visible windows by its title; it is disposed at the end so
		// it does not stay open for later tests.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && "Atom Properties".equals(((JDialog) w).getTitle()))
				dialog = (JDialog) w;
		assertTrue(dialog != null);
		dialog.dispose();
	}

	@Test
	void menuShortcutKeysUndoRedoSelectCopyAndPasteOnTheCanvas() throws Exception {
		// The platform's menu shortcut mask, Ctrl or Command, so the keys match the menu bar's
		// accelerators.
		int ctrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		// the Edit menu last opened while there was nothing to undo
		var edit = app.getWindowHost().getFrame().getJMenuBar().getMenu(1);
		// Selecting and then deselecting the menu fires its menu listeners once while the history
		// is still empty; the keys must work from that state.
		SwingUtilities.invokeAndWait(() -> { edit.setSelected(true); edit.setSelected(false); });
		BondType was = bond.getBondType();
		key(bond, KeyEvent.KEY_PRESSED, KeyEvent.VK_2, '2', 0);
		// The pick is cleared, so undo, redo and the later keys act on the document rather than on
		// the bond.
		key(null, KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, 'z', ctrl);
		assertEquals(was, bond.getBondType());
		key(null, KeyEvent.KEY_PRESSED, KeyEvent.VK_Y, 'y', ctrl);
		assertEquals(BondType.KEY_2, bond.getBondType());
		key(null, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a', ctrl);
		key(null, KeyEvent.KEY_PRESSED, KeyEvent.VK_C, 'c', ctrl);
		key(null, KeyEvent.KEY_PRESSED, KeyEvent.VK_V, 'v', ctrl);
		// Select all, copy and paste duplicate the two atoms, giving 4.
		assertEquals(4, doc.getAtoms().size());
	}
}
