/*
 * Drives the document controllers inside a live editor and checks the resulting positions,
 * selections, shapes and undo-stack depths. Each test empties the document and both history stacks
 * first and restores the lasso select tool afterwards. Fixtures are built straight from add
 * commands, and the edits under test come from controller calls, menu clicks or events dispatched
 * to the canvas. Every body runs through edt on the Swing event thread. The static app, doc and
 * sel fields are shared with CommandTest, which calls openEmpty itself.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.swing.Sketcher;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The editing jobs of the document controllers, each run in the editor through the controllers
 * SketchDocument joins, then the rules they rest on.
 */
class ControllerTest {

	/**
	 * Lets a test body throw checked exceptions, which a Runnable passed to invokeAndWait cannot.
	 */
	interface Job {
		void run() throws Exception;
	}

	/**
	 * These are static so that other test classes can call openEmpty and then read them. Each call
	 * to openEmpty reassigns them.
	 */
	static SketcherApp app;
	static SketchDocument doc;
	static SelectionOverlay sel;

	/** Opens the editor and empties the document, the selection, the pointer state and the history. */
	static void openEmpty() throws Exception {
		// The document lists, the picked and anchor items and both stacks are emptied so that a
		// test starts with no atoms, bonds, shapes, molecules or history, whatever the previous
		// test left behind.
		SwingUtilities.invokeAndWait(() -> {
			app = Sketcher.openEditor();
			doc = app.getDocument();
			sel = app.getSelectionOverlay();
			sel.clearSelection(true);
			sel.clearDrag();
			sel.resetPivot(false);
			doc.atoms.clear();
			doc.bonds.clear();
			doc.shapes.clear();
			doc.documentObjects.clear();
			doc.getSelection().setPickedItem(null);
			doc.getSelection().setAnchorItem(null);
			doc.getSelection().setAnchor(null);
			// Emptying both stacks means an asserted undo-stack size counts only the steps the
			// test itself made.
			app.getHistoryManager().getUndoStack().clear();
			app.getHistoryManager().getRedoStack().clear();
		});
	}

	/** Runs the job on the event thread; its assertion errors are thrown here. */
	static void edt(Job job) throws Throwable {
		// invokeAndWait wraps anything thrown on the event thread in an InvocationTargetException.
		// A checked exception is first wrapped in a RuntimeException here.
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					job.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// Rethrowing the cause makes a failed assertion reach JUnit as the AssertionError
			// itself rather than as the wrapper.
			throw e.getCause();
		}
	}

	static Atom atom(float x, float y) {
		Atom a = new Atom(x, y);
		// Calling execute directly adds the atom without leaving an undo step. That is why a later
		// single edit leaves exactly one step on the stack, as the nudge test checks.
		new AddAtomCommand(app, a).execute();
		return a;
	}

	static Bond bond(Atom a, Atom b) {
		Bond bond = new Bond(a, b);
		new AddBondCommand(app, bond).execute();
		return bond;
	}

	/** A fragment of atoms bonded in a row through the given points (x, y pairs). */
	static Atom[] chain(float... xy) {
		// An odd trailing coordinate is dropped by the integer division. For example, chain(100,
		// 100, 120, 100, 140, 110) gives three atoms and two bonds, each new atom bonded to the
		// one before it.
		Atom[] atoms = new Atom[xy.length / 2];
		for (int i = 0; i < atoms.length; i++) {
			atoms[i] = atom(xy[2 * i], xy[2 * i + 1]);
			if (i > 0)
				bond(atoms[i - 1], atoms[i]);
		}
		return atoms;
	}

	/**
	 * A tolerance of 0.01 on each axis absorbs float rounding from rotations and scales.
	 */
	static void assertAt(float x, float y, Atom a) {
		assertEquals(x, a.getPosition().x, 0.01, "x");
		assertEquals(y, a.getPosition().y, 0.01, "y");
	}

	/** Chooses the menu bar item with the given path of texts, as a user does. */
	static void menu(SketcherApp app, String... path) {
		// Each top-level menu is searched in turn, and the search stops at the first one whose
		// path matches.
		JMenuBar bar = app.getWindowHost().getFrame().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			if (find(bar.getMenu(m), path, 0))
				return;
		throw new AssertionError("no menu item " + String.join(" > ", path));
	}

	/**
	 * A null item is a separator and is skipped. At each level the search commits to the first
	 * item whose text matches, so a later item with the same text is never tried. An intermediate
	 * match must be a JMenu, and only the last item in the path is clicked.
	 */
	private static boolean find(JMenu menu, String[] path, int depth) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item == null || !path[depth].equals(item.getText()))
				continue;
			if (depth == path.length - 1)
				item.doClick();
			return depth == path.length - 1 || find((JMenu) item, path, depth + 1);
		}
		return false;
	}

	/**
	 * Raw sets compare the selected nodes without regard to order.
	 */
	static HashSet set(Object... items) {
		return new HashSet(Arrays.asList(items));
	}

	/** Leaves the editor as the tests found it: select tool (lasso), nothing selected. */
	static void restore() throws Exception {
		// Tests that switch to the rectangle marquee or change the tool would otherwise carry that
		// state into the next test.
		openEmpty();
		SwingUtilities.invokeAndWait(() -> {
			app.getInteractionController().getSelectMode().setSelectionMode(SelectionMode.LASSO);
			app.getInteractionController().setMode(app.getInteractionController().getSelectMode());
		});
	}

	@BeforeEach
	void open() throws Exception {
		openEmpty();
	}

	@AfterEach
	void close() throws Exception {
		restore();
	}

	// ----- select -----

	@Test
	void lassoSelectsTheAtomsInsideIt() throws Throwable {
		// The four drag points form a square from (80,80) to (150,130). It encloses the atoms at
		// (100,100) and (120,100) but not the one at (300,300), and the bond between the two
		// enclosed atoms is expected to be selected as well.
		edt(() -> {
			Atom[] in = chain(100, 100, 120, 100);
			Atom out = atom(300, 300);
			app.getInteractionController().getSelectMode().setSelectionMode(SelectionMode.LASSO);
			for (int[] p : new int[][] { { 80, 80 }, { 150, 80 }, { 150, 130 }, { 80, 130 } })
				sel.addDragPoint(p[0], p[1]);
			sel.toggleSelection(false, false);
			sel.clearDrag();
			assertEquals(set(in[0], in[1]), new HashSet(sel.getSelectedNodes()));
			assertTrue(in[0].isSelected() && !out.isSelected());
			assertTrue(((Bond) doc.bonds.get(0)).isSelected());
		});
	}

	@Test
	void marqueeSelectsTheAtomsAndShapesInsideIt() throws Throwable {
		// The two drag points are opposite corners given largest first, so the rectangle spans 30
		// to 100 on both axes. It holds the atom at (50,50) and the line from (40,60) to (90,60),
		// but not the atom at (200,50).
		edt(() -> {
			Atom in = atom(50, 50);
			atom(200, 50);
			LineSegment line = new LineSegment(new Point2f(40, 60), new Point2f(90, 60));
			doc.shapes.add(line);
			app.getInteractionController().getSelectMode().setSelectionMode(SelectionMode.RECT_MARQUEE);
			sel.addDragPoint(100, 100);
			sel.addDragPoint(30, 30);
			sel.toggleSelection(false, false);
			assertEquals(List.of(in), sel.getSelectedNodes());
			assertEquals(List.of(line), sel.getSelectedShapes());
		});
	}

	@Test
	void clickOnTheHoveredAtomTogglesIt() throws Throwable {
		// A pointer at (104,102) lies close enough to the atom at (100,100) to make it the picked
		// item, and toggleSelection then selects that picked atom.
		edt(() -> {
			Atom a = atom(100, 100);
			atom(200, 100);
			doc.getMouseHandler().updateHover(104, 102, true, true, true, true);
			assertSame(a, doc.getSelection().getPickedItem());
			sel.toggleSelection(false, false);
			assertEquals(List.of(a), sel.getSelectedNodes());
		});
	}

	@Test
	void shiftAltOnAnAtomSelectsItsWholeFragmentThenDeselectsIt() throws Throwable {
		// Hovering the middle atom and toggling with both flags set selects all three bonded atoms
		// but not the unbonded one. Repeating the same hover and toggle empties the selection
		// again.
		edt(() -> {
			Atom[] frag = chain(100, 100, 120, 100, 140, 110);
			Atom other = atom(300, 100);
			doc.getMouseHandler().updateHover(121, 101, true, false, false, false);
			sel.toggleSelection(true, true);
			assertEquals(set((Object[]) frag), new HashSet(sel.getSelectedNodes()));
			assertTrue(!other.isSelected());
			doc.getMouseHandler().updateHover(121, 101, true, false, false, false);
			sel.toggleSelection(true, true);
			assertTrue(sel.getSelectedNodes().isEmpty());
		});
	}

	@Test
	void offPageItemsAreSelectedBySide() throws Throwable {
		// settleObjects is called before hasOutside is asked. Both atoms of the bonded pair are
		// expected in the selection even though only the one at x -10 lies left of zero. The line
		// reaching to -30 is selected, while the line from 30 to 60 is not.
		edt(() -> {
			Atom[] left = chain(-10, 100, 15, 100);
			atom(100, 100);
			LineSegment leftLine = new LineSegment(new Point2f(-30, 200), new Point2f(20, 200));
			LineSegment inLine = new LineSegment(new Point2f(30, 200), new Point2f(60, 200));
			doc.shapes.add(leftLine);
			doc.shapes.add(inLine);
			app.settleObjects();
			assertTrue(app.getWindowHost().getOverlayPanel().hasOutside());
			menu(app, "Select Off-Page", "Left");
			assertEquals(set((Object[]) left), new HashSet(sel.getSelectedNodes()));
			assertEquals(List.of(leftLine), sel.getSelectedShapes());
		});
	}

	/** A selection cleared by a click on empty canvas stays cleared when Box is chosen. */
	@Test
	void boxDoesNotBringBackAClearedSelection() throws Throwable {
		// The press and release at (300,300) land on empty canvas and clear the selection made by
		// Select All.
		edt(() -> {
			Atom a = atom(100, 100);
			menu(app, "Select All");
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				canvas.dispatchEvent(new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK, 300, 300, 1, false, MouseEvent.BUTTON1));
			assertTrue(sel.getSelectedNodes().isEmpty());
			app.getToolBarManager().getFunctionToolBar().getRectMarqueeItem().doClick();
			assertTrue(sel.getSelectedNodes().isEmpty() && !a.isSelected());
		});
	}

	// ----- move, nudge, rotate, scale -----

	@Test
	void dragMovesTheSelectionByEachStep() throws Throwable {
		// Each drag moves the selection by the pointer's change since the previous point. From the
		// anchor (110,100), the drag to (115,90) adds (5,-10) and the drag to (120,95) adds (5,5),
		// a total of (10,-5), so (100,100) ends at (110,95).
		edt(() -> {
			Atom[] a = chain(100, 100, 120, 100);
			Atom still = atom(300, 300);
			sel.setSelection(new ArrayList(List.of(a[0], a[1])), null);
			doc.getSelection().setAnchor(110, 100);
			doc.getEditController().dragSelection(115, 90, false, false);
			doc.getEditController().dragSelection(120, 95, false, false);
			assertAt(110, 95, a[0]);
			assertAt(130, 95, a[1]);
			assertAt(300, 300, still);
		});
	}

	@Test
	void arrowNudgesFoldIntoOneUndoStep() throws Throwable {
		// The first two nudges add up to (1,-1) and share one undo step. The third nudge brings
		// the total back to zero, and the step is removed, so the stack ends empty.
		edt(() -> {
			Atom a = atom(100, 100);
			sel.setSelection(new ArrayList(List.of(a)), null);
			doc.getEditController().translateSelection(1, 0);
			doc.getEditController().translateSelection(0, -1);
			assertAt(101, 99, a);
			assertEquals(1, app.getHistoryManager().getUndoStack().size());
			doc.getEditController().translateSelection(-1, 1);
			assertTrue(app.getHistoryManager().getUndoStack().isEmpty());
		});
	}

	/** Arrow keys on the canvas nudge the selection and leave the view where it is. */
	@Test
	void arrowKeysNudgeTheSelectionAndNotTheView() throws Throwable {
		// Down adds 1 to y and Right adds 1 to x, taking (100,100) to (101,101). The unchanged
		// visible rectangle shows that the keys did not scroll the canvas.
		edt(() -> {
			Atom a = atom(100, 100);
			menu(app, "Select All");
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			Rectangle view = canvas.getVisibleRect();
			for (int key : new int[] { KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT })
				canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			assertAt(101, 101, a);
			assertEquals(view, canvas.getVisibleRect());
		});
	}

	@Test
	void dragInTheRotateZoneTurnsTheSelectionAboutThePivot() throws Throwable {
		edt(() -> {
			Atom[] a = chain(100, 100, 140, 100);
			sel.setSelection(new ArrayList(List.of(a[0], a[1])), null);
			assertTrue(sel.isInRotateZone(170, 100));
			doc.getSelection().setAnchor(170, 100);
			doc.getSelectionHelper().beginRotation(170, 100);
			// A quarter turn of the pointer about the pivot (120,100), upwards on screen.
			doc.getEditController().rotateSelectionTo(120, 50);
			// The pointer turns from (170,100) to (120,50) about the pivot, a vector change from
			// (50,0) to (0,-50). The atom 20 to the left of the pivot, at (100,100), therefore
			// ends 20 below it at (120,120).
			assertAt(120, 120, a[0]);
			assertAt(120, 80, a[1]);
		});
	}

	@Test
	void draggingTheMaxHandleStretchesFromTheMinCorner() throws Throwable {
		// The selection bounds run from (100,100) to (140,120). A hit at (141,121) near the
		// maximum corner makes handle 2 the active one. Stretching to (180,130) turns 40 by 20
		// into 80 by 30 while the minimum corner stays fixed.
		edt(() -> {
			Atom[] a = chain(100, 100, 140, 120);
			sel.setSelection(new ArrayList(List.of(a[0], a[1])), null);
			assertTrue(sel.hitTestHandle(141, 121));
			assertEquals(2, sel.getActiveHandle());
			sel.saveCorners();
			doc.getEditController().stretchSelection(180, 130, false);
			assertAt(100, 100, a[0]);
			assertAt(180, 130, a[1]);
			// With the ratio kept the smaller factor serves both axes.
			sel.updateBounds();
			sel.saveCorners();
			// With the bounds refreshed to 80 by 30, the point (260,190) asks for factors 2 on x
			// and 3 on y. Only 2 is used on both axes, so the y span of 30 becomes 60 and the far
			// atom lands at (260,160).
			doc.getEditController().stretchSelection(260, 190, true);
			assertAt(100, 100, a[0]);
			assertAt(260, 160, a[1]);
		});
	}

	// ----- fuse -----

	@Test
	void joiningTwoBondsFusesTheFragmentsOntoTheTarget() throws Throwable {
		// The target bond joins t[0] and t[1], and the moved bond joins m[0] and m[1]. Both moved
		// atoms go away, leaving t[0], t[1], t[2] and m[2] as 4 atoms and 3 bonds, and the whole
		// join is a single undo step.
		edt(() -> {
			Atom[] t = chain(100, 100, 120, 100, 130, 117);
			Atom[] m = chain(300, 300, 300, 320, 320, 320);
			Bond target = (Bond) t[0].getConnections().iterator().next();
			Bond moved = (Bond) m[0].getConnections().iterator().next();
			doc.getEditController().joinBonds(moved, target);
			assertEquals(4, doc.atoms.size());
			assertEquals(3, doc.bonds.size());
			assertTrue(!doc.atoms.contains(m[0]) && !doc.atoms.contains(m[1]));
			// The surviving atom hangs off a target atom at one bond length.
			Atom shared = ((Bond) m[2].getConnections().iterator().next()).getOtherAtom(m[2]);
			assertTrue(shared == t[0] || shared == t[1]);
			assertEquals(20, shared.getPosition2D().distance(m[2].getPosition2D()), 0.01);
			assertEquals(4, sel.getSelectedNodes().size());
			assertEquals(1, app.getHistoryManager().getUndoStack().size());
		});
	}

	@Test
	void joiningTwoAtomsMergesThemIntoOne() throws Throwable {
		edt(() -> {
			Atom[] t = chain(100, 100, 120, 100);
			Atom[] m = chain(300, 300, 320, 300);
			// m[0] is merged onto t[1], and its fragment moves by the same offset. m[1], which sat
			// 20 to the right of m[0], lands 20 to the right of t[1] at (140,100).
			doc.getEditController().joinAtoms(m[0], t[1]);
			assertAt(140, 100, m[1]);
			assertTrue(m[1].getConnections().iterator().next().getOtherAtom(m[1]) == t[1]);
			assertEquals(set(t[0], t[1], m[1]), new HashSet(sel.getSelectedNodes()));
		});
	}

	// ----- add -----

	@Test
	void clickWithTheAtomToolAddsAFreeAtomOfTheCurrentElement() throws Throwable {
		edt(() -> {
			// A free atom is placed at the point, with no anchor involved.
			doc.getEditController().placeAtom(50, 60);
			assertEquals(1, doc.atoms.size());
			Atom a = (Atom) doc.atoms.get(0);
			// The current element is kept as its symbol ("C" in a new editor).
			assertEquals(app.getCanvasState().getElementSymbol(), a.getSymbol());
			assertTrue(Arrays.stream(PeriodicTable.values()).anyMatch(e -> e.getSymbol().equals(a.getSymbol())));
			assertAt(50, 60, a);
		});
	}

	@Test
	void placingALabelFromAnAnchorAddsABondedAtom() throws Throwable {
		edt(() -> {
			// The label is placed towards (125,100) but lands at one bond length from the anchor,
			// within 0.5, and the anchor item is cleared once the atom is placed.
			Atom anchor = atom(100, 100);
			doc.getSelection().setAnchorItem(anchor);
			doc.getSketchController().placeAtom(125, 100, false, false, "N");
			assertEquals(2, doc.atoms.size());
			Atom n = (Atom) doc.atoms.get(1);
			assertEquals("N", n.getSymbol());
			assertEquals(AppSettings.bondsLength.value, n.getPosition2D().distance(anchor.getPosition2D()), 0.5);
			assertTrue(((Bond) doc.bonds.get(0)).containsAtom(n));
			assertNull(doc.getSelection().getAnchorItem());
		});
	}

	@Test
	void chainAndArcAreAddedFromTheAnchor() throws Throwable {
		// After the chain every atom except the first has exactly one bond of its own, which is
		// what bonds equal to atoms minus one shows. The chain and the ring each add one undo
		// step.
		edt(() -> {
			Atom anchor = atom(100, 100);
			doc.getSelection().setAnchorItem(anchor);
			doc.getSketchController().addChain(180, 100, false, false);
			assertTrue(doc.atoms.size() > 2);
			assertEquals(doc.atoms.size() - 1, doc.bonds.size());
			int atoms = doc.atoms.size();
			Atom end = (Atom) doc.atoms.get(atoms - 1);
			doc.getSelection().setAnchorItem(end);
			doc.getSketchController().addSizedRing(end.getPosition().x + 30, end.getPosition().y, false, false);
			assertNotEquals(atoms, doc.atoms.size());
			assertEquals(2, app.getHistoryManager().getUndoStack().size());
		});
	}

	@Test
	void guideLinesAndBracketShapeFrameTheItems() throws Throwable {
		edt(() -> {
			Atom[] a = chain(100, 100, 200, 150);
			ArrayList atoms = new ArrayList(List.of(a[0], a[1]));
			sel.setSelection(atoms, null);
			// The selected atoms span 100 to 200 on x and 100 to 150 on y. The vertical guide is
			// placed 15 left of the minimum x, at 85, and the horizontal guide 15 below the
			// maximum y, at 165.
			menu(app, "Add Axis Lines");
			assertEquals(2, doc.shapes.size());
			GraphicShape vertical = (GraphicShape) doc.shapes.get(0);
			assertEquals(new Point2f(85, 100), vertical.getStartPoint());
			assertEquals(new Point2f(85, 150), vertical.getEndPoint());
			GraphicShape horizontal = (GraphicShape) doc.shapes.get(1);
			assertEquals(new Point2f(100, 165), horizontal.getStartPoint());
			// The rectangle is checked to cover points 5 beyond both extreme atoms. Each of the
			// two menu actions leaves one undo step.
			menu(app, "Enclose in Rectangle");
			GraphicShape box = (GraphicShape) doc.shapes.get(2);
			assertTrue(box instanceof RectangleShape);
			assertTrue(box.getBounds().contains(95, 95) && box.getBounds().contains(205, 155));
			assertEquals(2, app.getHistoryManager().getUndoStack().size());
		});
	}

	@Test
	void textLabelIsAddedForThePickedAtom() throws Throwable {
		edt(() -> {
			Atom a = atom(100, 100);
			doc.getSelection().setPickedItem(a);
			// The label is added for the picked atom, and the single undo step it leaves is an
			// AddTextCommand.
			doc.getSketchController().addTextLabel();
			assertEquals(1, app.getHistoryManager().getUndoStack().size());
			assertTrue(app.getHistoryManager().getUndoStack().peek() instanceof AddTextCommand);
		});
	}

	@Test
	void nearestAtomToAPointIsFound() throws Throwable {
		edt(() -> {
			// With no atoms the finder returns null. From (118,140), the atom at (130,100) is
			// about 41.8 away and the one at (100,100) about 43.9, so the nearer one wins.
			assertNull(doc.nearestItemFinder.nearestTo(new Point2f(0, 0)));
			atom(100, 100);
			Atom near = atom(130, 100);
			assertSame(near, doc.nearestItemFinder.nearestTo(new Point2f(118, 140)));
		});
	}

	@Test
	void renderingPreferencesWrittenAsXmlAreAppliedBack() throws Throwable {
		// The bond length is a static setting that outlives the test, so it is restored in finally
		// even when an assertion fails. The XML captures the original length, and loading it
		// undoes the change to length + 7.
		float length = AppSettings.bondsLength.value;
		try {
			String xml = CanvasMouseHandler.serializePreferences(null, null);
			assertTrue(xml.contains("preferences"));
			AppSettings.bondsLength.value = length + 7;
			CanvasMouseHandler.loadPreferences(xml);
			assertEquals(length, AppSettings.bondsLength.value);
		} finally {
			AppSettings.bondsLength.value = length;
		}
	}

	// ----- rules -----

	@Test
	void rotationAndScaleTurnAndGrowAboutThePivot() throws Throwable {
		edt(() -> {
			Atom[] a = chain(100, 100, 140, 100);
			ArrayList atoms = new ArrayList(List.of(a[0], a[1]));
			// Rotation about the bounds centre, counter-clockwise on screen.
			doc.getEditController().rotateSelection((float) (Math.PI / 2), atoms, new ArrayList());
			assertAt(120, 120, a[0]);
			assertAt(120, 80, a[1]);
			// Scale about the bounds' minimum corner (120,80).
			doc.getEditController().scaleSelection(2, 3, atoms, new ArrayList(), true);
			assertAt(120, 200, a[0]);
			assertAt(120, 80, a[1]);
			// A placed pivot snaps to a selected atom within 5 units, else stays where it is put.
			sel.setSelection(atoms, null);
			// (123,197) is about 4.24 from the atom at (120,200), so the pivot snaps to that atom.
			// (150,150) is far from both atoms, so the pivot stays where it is put.
			sel.snapPivot(123, 197);
			assertEquals(new Point2f(120, 200), sel.getPivotPoint());
			sel.snapPivot(150, 150);
			assertEquals(new Point2f(150, 150), sel.getPivotPoint());
			// Refreshing the bounds moves the pivot back to the centre of the box from (120,80) to
			// (120,200), which is (120,140).
			sel.updateBounds();
			assertEquals(new Point2f(120, 140), sel.getPivotPoint());
		});
	}

	@Test
	void joinKeepsTheOrientationThatLeavesTheFragmentsApart() throws Throwable {
		edt(() -> {
			// The target's neighbour hangs below it; the moved fragment's neighbour must end up
			// above, whichever way the moved bond is drawn.
			Atom[] t = chain(100, 120, 100, 100, 120, 100);
			Atom[] m = chain(300, 300, 320, 300, 320, 280);
			Bond target = (Bond) t[1].getConnections().stream().filter(c -> ((Bond) c).containsAtom(t[2])).findFirst().get();
			Bond moved = (Bond) m[1].getConnections().stream().filter(c -> ((Bond) c).containsAtom(m[0])).findFirst().get();
			doc.getEditController().joinBonds(moved, target);
			assertTrue(m[2].getPosition().y < 100, "moved neighbour lands opposite the target's: " + m[2].getPosition());
		});
	}

	@Test
	void hoverPicksOnlyAtomsWithinTheHoverDistance() throws Throwable {
		// The pick distance is inclusive. At exactly d away the atom is picked and highlighted,
		// and one unit further it is neither. highlightAtomAt keeps the same limit along y.
		edt(() -> {
			Atom a = atom(100, 100);
			int d = AppSettings.drawingHoverDistance.value;
			doc.getMouseHandler().updateHover(100 + d, 100, true, false, false, false);
			assertSame(a, doc.getSelection().getPickedItem());
			assertTrue(a.isHighlighted());
			doc.getMouseHandler().updateHover(100 + d + 1, 100, true, false, false, false);
			assertNull(doc.getSelection().getPickedItem());
			assertTrue(!a.isHighlighted());
			doc.getMouseHandler().highlightAtomAt(100, 100 + d);
			assertSame(a, doc.getSelection().getPickedItem());
			doc.getMouseHandler().highlightAtomAt(100, 101 + d);
			assertNull(doc.getSelection().getPickedItem());
		});
	}
}
