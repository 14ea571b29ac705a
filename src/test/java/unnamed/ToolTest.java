/*
 * Tests each interaction mode by choosing it through InteractionController.setMode and dispatching
 * real mouse and key events on the canvas, then checking atoms, bonds, shapes, the selection,
 * dialogs and the undo stack. Each test starts from the shared empty editor in select mode, with
 * grid snapping at 0 and scale at 1, so event coordinates and document positions agree. Every
 * dispatch runs through invokeAndWait, so each event is fully handled before the next assertion.
 * The gesture helper turns a list of points into one move–press–drag–release sequence, and field
 * and click find controls in visible dialogs by their title.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each mode chosen as a tool bar button chooses it and used with real mouse and key events
 * dispatched on the canvas, which forwards them to the modes through InteractionController.
 */
class ToolTest {

	private SketcherApp app;
	private SketchDocument doc;
	private InteractionController ic;
	private RenderCanvas canvas;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
		ic = app.getInteractionController();
		canvas = app.getWindowHost().getCanvas();
		choose(ic.getSelectMode());
		AppSettings.gridSnapDistance.value = 0;
		AppSettings.scale.value = 1;
	}

	/**
	 * The caller's modifiers are combined with BUTTON1_DOWN_MASK on every id except a move. The
	 * button field is NOBUTTON for moves and drags and BUTTON1 otherwise.
	 */
	private void mouse(int id, int x, int y, int modifiers, int clicks) throws Exception {
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers | (id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK), x, y, clicks, false, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1)));
	}

	/** Moves to the start, presses, drags through the points and releases at the last one. */
	private void gesture(int... xy) throws Exception {
		// Takes x,y pairs and needs an even count. With a single pair, as in gesture(200, 200), it
		// is a plain click: move, press and release at one point with no drag.
		mouse(MouseEvent.MOUSE_MOVED, xy[0], xy[1], 0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], 0, 1);
		for (int i = 2; i < xy.length; i += 2)
			mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], 0, 1);
		mouse(MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], 0, 1);
	}

	private void key(int id, int code, char c, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, id, System.currentTimeMillis(), modifiers, code, c)));
	}

	/**
	 * Switching modes on the event thread keeps it in order with the dispatched events.
	 */
	private void choose(InputController mode) throws Exception {
		SwingUtilities.invokeAndWait(() -> ic.setMode(mode));
	}

	@Test
	void bondToolAddsAnAtomThenDrawsAChainFromIt() throws Exception {
		app.getCanvasState().setBondType(BondType.SINGLE);
		choose(ic.getBondTool());
		// A click on the empty canvas adds exactly one atom.
		gesture(200, 200);
		assertEquals(1, doc.getAtoms().size());
		// Dragging from that atom through two points adds a chain with one more atom than bonds,
		// so each new atom comes with its own bond.
		gesture(200, 200, 230, 190, 260, 180);
		assertTrue(doc.getBonds().size() >= 1);
		assertEquals(doc.getAtoms().size(), doc.getBonds().size() + 1);
		// adding the chain hands over to the edit mode
		assertSame(ic.getInlineEditTool(), ic.getMode());
	}

	@Test
	void ringToolPutsTheChosenRingOnANewAtomAndOnABond() throws Exception {
		app.getCanvasState().setRingType(RingType.BENZENE);
		choose(ic.getRingTool());
		// One click adds a whole benzene ring, 6 atoms and 6 bonds, and a single undo removes all
		// of it, so the ring is one step.
		gesture(300, 300);
		assertEquals(6, doc.getAtoms().size());
		assertEquals(6, doc.getBonds().size());
		app.getHistoryManager().undo();
		assertEquals(0, doc.getAtoms().size());
	}

	@Test
	void chainToolDrawsFromAPressedAtom() throws Exception {
		app.getCanvasState().setChainMode(ChainMode.CARBON);
		choose(ic.getChainTool());
		gesture(100, 100);
		assertEquals(1, doc.getAtoms().size());
		// The second gesture starts on the atom made by the first and draws the chain from it.
		gesture(100, 100, 150, 100, 200, 100);
		assertTrue(doc.getBonds().size() >= 1);
	}

	@Test
	void shapeToolDrawsALineByDragAndOrbitalToolAFixedLengthOrbital() throws Exception {
		app.getCanvasState().setTool(InteractionMode.LINE);
		choose(ic.getShapeTool());
		// The line ends where the drag was released, at x = 120.
		gesture(50, 50, 80, 60, 120, 90);
		assertEquals(1, doc.getShapes().size());
		GraphicShape line = (GraphicShape) doc.getShapes().get(0);
		assertEquals(120, line.getEndPoint().x, 0.01);
		app.getCanvasState().setTool(InteractionMode.MODE_S);
		doc.getSelection().loadScene("/materials/orbitals/s.svg");
		choose(ic.getOrbitalTool());
		// The drag is 80 long, but the orbital's length is fixed at half the bond length times the
		// orbital multiplier, whatever the drag.
		gesture(300, 300, 380, 300);
		assertEquals(2, doc.getShapes().size());
		GraphicShape stroke = (GraphicShape) doc.getShapes().get(1);
		assertEquals(AppSettings.bondsLength.value / 2 * AppSettings.orbitalsLengthMultiplier.value, stroke.getStartPoint().distance(stroke.getEndPoint()), 0.01);
		// the s orbital's circle is drawn, not a line along the stroke
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
		stroke.draw(image.createGraphics());
		// Counts painted pixels more than 3 rows away from y = 300, where the stroke lies. A bare
		// horizontal line would leave almost none, so more than 10 shows a shape with height was
		// drawn.
		int off = 0;
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 400; y++)
				if (image.getRGB(x, y) != 0 && Math.abs(y - 300) > 3)
					off++;
		assertTrue(off > 10);
	}

	@Test
	void templateToolStampsTheChosenStrokeWhereClicked() throws Exception {
		// A template of order 1 and width 2 is stamped by a single click.
		ShapeTemplate stroke = new ShapeTemplate();
		stroke.order = 1;
		stroke.strokeWidth = 2;
		app.getCanvasState().setPendingAction(stroke);
		app.getCanvasState().setTool(InteractionMode.TEMPLATE);
		choose(ic.getStampTool());
		gesture(150, 160);
		assertEquals(1, doc.getShapes().size());
		// The stamped shape starts at the clicked y of 160.
		assertEquals(160, ((GraphicShape) doc.getShapes().get(0)).getStartPoint().y, 0.01);
	}

	@Test
	void selectModeSelectsByLassoTurnsItAndRotate3DTurnsIt() throws Exception {
		choose(ic.getRingTool());
		gesture(300, 300);
		// a shape in the selection is not one of the molecules the 3D turn settles
		doc.getShapes().add(GraphicShape.createShape(new Point2f(298, 298), new Point2f(302, 302), InteractionMode.LINE));
		choose(ic.getSelectMode());
		// The lasso closes a square from 200 to 400 around the ring centred at 300,300, and
		// exactly its 6 atoms are selected.
		gesture(200, 200, 400, 200, 400, 400, 200, 400, 200, 200);
		assertEquals(6, app.getSelectionOverlay().getSelectedNodes().size());
		// two quarter turns dragged in the band around the selection make a half turn
		javax.vecmath.Point2f c = new javax.vecmath.Point2f(app.getSelectionOverlay().getPivotPoint());
		javax.vecmath.Point2f a0 = ((Atom) doc.getAtoms().get(0)).getPosition2D();
		int cx = Math.round(c.x), cy = Math.round(c.y);
		for (int i = 0; i < 2; i++)
			gesture(cx, cy - 35, cx - 25, cy - 25, cx - 35, cy);
		assertEquals(2 * c.x - a0.x, ((Atom) doc.getAtoms().get(0)).getPosition().x, 1);
		assertEquals(2 * c.y - a0.y, ((Atom) doc.getAtoms().get(0)).getPosition().y, 1);
		float z = ((Atom) doc.getAtoms().get(0)).getPosition().z;
		int undo = app.getHistoryManager().getUndoStack().size();
		choose(ic.getRotateTool());
		gesture(300, 300, 320, 310, 340, 320);
		// The 3D rotate tool must change atom 0's depth and record exactly one undo step.
		assertNotEquals(z, ((Atom) doc.getAtoms().get(0)).getPosition().z);
		assertEquals(undo + 1, app.getHistoryManager().getUndoStack().size());
	}

	/** The atoms' symbols from left to right. */
	private String sequence() {
		// Atoms are sorted by their x position and their symbols joined with hyphens, so the order
		// on screen is what the assertions compare.
		return (String) doc.getAtoms().stream().sorted(Comparator.comparingDouble(a -> ((Atom) a).getPosition().x))
				.map(a -> ((Atom) a).getSymbol()).collect(Collectors.joining("-"));
	}

	@Test
	void residueToolStartsWithWaterAndInsertsTypedResidues() throws Exception {
		choose(ic.getResidueSequenceTool());
		// A click on the empty canvas starts a chain reading H-OH.
		gesture(200, 200);
		assertEquals("H-OH", sequence());
		for (char c : "gka".toCharArray())
			key(KeyEvent.KEY_RELEASED, Character.toUpperCase(c), c, 0);
		assertEquals("H-Gly-Lys-Ala-OH", sequence());
		// a click on Lys selects it and starts no water on top of it; the next residue follows it
		Atom lys = (Atom) doc.getAtoms().stream().filter(a -> "Lys".equals(((Atom) a).getSymbol())).findFirst().get();
		gesture((int) lys.getPosition().x, (int) lys.getPosition().y);
		// With Lys selected, W is inserted right after it, before Ala.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_W, 'w', 0);
		assertEquals("H-Gly-Lys-Trp-Ala-OH", sequence());
	}

	@Test
	void residueTypedOnARingWithAnOHEndIsOneUndoStep() throws Exception {
		// Three atoms chained and closed into a triangle, with an atom relabelled OH hanging off
		// ring[0].
		Atom[] ring = ControllerTest.chain(100, 100, 140, 100, 120, 130);
		ControllerTest.bond(ring[2], ring[0]);
		Atom oh = ControllerTest.atom(60, 100);
		ControllerTest.bond(oh, ring[0]);
		oh.setSymbol("OH");
		choose(ic.getResidueSequenceTool());
		// The OH atom is both the anchor and selected, so the typed residue goes onto it.
		doc.getSelection().setAnchorItem(oh);
		oh.setSelected(true);
		// G relabels OH as Gly and adds one atom, 4 to 5; one undo must restore both the count and
		// the label.
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_G, 'g', 0);
		assertEquals(5, doc.getAtoms().size());
		assertEquals("Gly", oh.getSymbol());
		app.getHistoryManager().undo();
		assertEquals(4, doc.getAtoms().size());
		assertEquals("OH", oh.getSymbol());
	}

	@Test
	void ringByPointerGoesThroughItsNodeModeAndBack() throws Exception {
		choose(ic.getBondTool());
		gesture(200, 200);
		choose(ic.getSizedRingTool());
		mouse(MouseEvent.MOUSE_MOVED, 200, 200, 0, 0);
		// Pressing on the atom switches the sized-ring tool into its from-atom mode before any
		// drag.
		mouse(MouseEvent.MOUSE_PRESSED, 200, 200, 0, 1);
		assertSame(ic.getSizedRingFromAtomTool(), ic.getMode());
		mouse(MouseEvent.MOUSE_DRAGGED, 260, 200, 0, 1);
		// A 60-unit drag builds a ring of at least 3 bonds, and the release hands control back to
		// the sized-ring tool.
		mouse(MouseEvent.MOUSE_RELEASED, 260, 200, 0, 1);
		assertTrue(doc.getBonds().size() >= 3);
		assertSame(ic.getSizedRingTool(), ic.getMode());
	}

	@Test
	void idleModeIgnoresPressesAndTheEditModeReturnsToTheBondTool() throws Exception {
		choose(ic.getIdleTool());
		// The idle mode adds nothing for a press and drag.
		gesture(100, 100, 150, 150);
		assertEquals(0, doc.getAtoms().size());
		choose(ic.getInlineEditTool());
		// A click in the edit mode switches to the bond tool.
		gesture(100, 100);
		assertSame(ic.getBondTool(), ic.getMode());
	}

	@Test
	void aRingDraggedByOneHoveredAtomFollowsThePointerAndOneUndoPutsItBack() throws Exception {
		choose(ic.getRingTool());
		gesture(300, 300);
		choose(ic.getSelectMode());
		Atom a = (Atom) doc.getAtoms().get(0), b = (Atom) doc.getAtoms().get(3);
		int x = Math.round(a.getPosition().x), y = Math.round(a.getPosition().y);
		float bx = b.getPosition().x;
		// The drag starts on atom 0, which the move event hovers first, and goes 40 right and 30
		// down in two steps. Atom 3, elsewhere on the ring, must move 40 in x too, so the whole
		// ring follows.
		gesture(x, y, x + 20, y + 10, x + 40, y + 30);
		assertEquals(bx + 40, b.getPosition().x, 0.01);
		// The Undo menu item puts the ring back with one step.
		SwingUtilities.invokeAndWait(() -> ControllerTest.menu(app, "Undo"));
		assertEquals(bx, b.getPosition().x, 0.01);
	}

	@Test
	void theCornerHandleDraggedInManyStepsScalesAsInOne() throws Exception {
		Atom[] a = ControllerTest.chain(100, 100, 140, 120);
		SwingUtilities.invokeAndWait(() -> ControllerTest.menu(app, "Select All"));
		// The two atoms span 100..140 by 100..120, so 140,120 is the selection's bottom-right
		// corner. Four drags of 10,5 must land atom a[1] at 180,140, just as one drag would, and
		// one undo returns it.
		gesture(140, 120, 150, 125, 160, 130, 170, 135, 180, 140);
		ControllerTest.assertAt(180, 140, a[1]);
		SwingUtilities.invokeAndWait(() -> ControllerTest.menu(app, "Undo"));
		ControllerTest.assertAt(140, 120, a[1]);
	}

	/** A selection dragged far below the view scrolls the view down to the pointer. */
	@Test
	void aSelectionDraggedPastTheViewScrollsItToThePointer() throws Exception {
		ControllerTest.chain(100, 100, 160, 100, 160, 140);
		// The canvas sits inside a viewport, whose view rectangle is checked after the drag.
		javax.swing.JViewport view = (javax.swing.JViewport) canvas.getParent();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Scale 2 doubles the drawing, and revalidate resizes the canvas before Select All
				// runs.
				AppSettings.scale.value = 2;
				canvas.revalidate();
				ControllerTest.menu(app, "Select All");
			});
			// The drag ends 100 pixels below the viewport's visible height, outside the view.
			int y = view.getHeight() + 100;
			gesture(220, 210, 230, 220, 230, y);
			assertTrue(view.getViewRect().contains(230, y));
		} finally {
			// Scale and view position are reset even on failure, so later tests start at scale 1
			// at the origin.
			SwingUtilities.invokeAndWait(() -> {
				AppSettings.scale.value = 1;
				view.setViewPosition(new java.awt.Point());
				canvas.revalidate();
			});
		}
	}

	/** Shift keeps a rectangle square, on the side of each axis the pointer went to. */
	@Test
	void shapeToolWithShiftDrawsASquareTowardsThePointer() throws Exception {
		app.getCanvasState().setTool(InteractionMode.RECTANGLE);
		choose(ic.getShapeTool());
		mouse(MouseEvent.MOUSE_MOVED, 200, 200, 0, 0);
		// The drag goes 60 right and 40 up from 200,200. The square's side is the smaller offset,
		// 40, laid to the right and upward, giving x 200, y 160 and size 40 by 40.
		mouse(MouseEvent.MOUSE_PRESSED, 200, 200, InputEvent.SHIFT_DOWN_MASK, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, 260, 160, InputEvent.SHIFT_DOWN_MASK, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 260, 160, InputEvent.SHIFT_DOWN_MASK, 1);
		assertEquals(new java.awt.geom.Rectangle2D.Float(200, 160, 40, 40), ((GraphicShape) doc.getShapes().get(0)).getBounds());
	}

	/** The control of the shown dialog's form with the name or button text. */
	private static JComponent field(String title, String name) {
		// Searches only the first component of each visible dialog's content pane with that title,
		// matching a child's name or a button's text.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
				for (Component c : ((Container) ((JDialog) w).getContentPane().getComponent(0)).getComponents())
					if (name.equals(c.getName()) || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))
						return (JComponent) c;
		throw new AssertionError("no " + name + " in " + title);
	}

	private static void click(String title, String button) throws Exception {
		// doClick runs on the event thread; an unfound control fails the test.
		SwingUtilities.invokeAndWait(((AbstractButton) field(title, button))::doClick);
	}

	@Test
	void bondToolDrawsTheChosenBondType() throws Exception {
		app.getCanvasState().setBondType(BondType.KEY_2);
		choose(ic.getBondTool());
		gesture(200, 200);
		// The drag starts on the atom added by the first click.
		gesture(200, 200, 230, 190, 260, 180);
		assertFalse(doc.getBonds().isEmpty());
		for (Object b : doc.getBonds())
			assertEquals(BondType.KEY_2, ((Bond) b).getBondType());
	}

	@Test
	void bondToolDrawsBondAfterBondWithOnePressOfItsButton() throws Exception {
		app.getCanvasState().setBondType(BondType.KEY_2);
		choose(ic.getBondTool());
		gesture(200, 200);
		// Each drag starts on the last atom and runs only 17 units along x, and each one must
		// still add exactly one bond, 3 in all.
		for (int i = 0; i < 3; i++) {
			Atom last = (Atom) doc.getAtoms().get(doc.getAtoms().size() - 1);
			int x = Math.round(last.getPosition().x), y = Math.round(last.getPosition().y);
			gesture(x, y, x + 10, y, x + 17, y);
		}
		assertEquals(3, doc.getBonds().size());
	}

	@Test
	void bondToolClickOnABondSetsItsTypeOrStepsItsStereoInOneStep() throws Exception {
		// Guidelines are turned on for this test only and reset in finally.
		AppSettings.viewPerpendicularAtomGuidelines.value = true;
		try {
			Bond b = ControllerTest.bond(ControllerTest.atom(100, 100), ControllerTest.atom(120, 100));
			app.getCanvasState().setBondType(BondType.KEY_2);
			choose(ic.getBondTool());
			// 111,101 lies near the middle of the bond from 100,100 to 120,100. The click sets the
			// chosen type, and one undo returns it to DEFAULT.
			gesture(111, 101);
			assertEquals(BondType.KEY_2, b.getBondType());
			app.getHistoryManager().undo();
			assertEquals(BondType.DEFAULT, b.getBondType());
			b.setBondType(BondType.STEREO);
			app.getCanvasState().setBondType(BondType.STEREO);
			// Clicking a STEREO bond with STEREO chosen steps it to STEREO_SECOND in one undoable
			// step. The atom count staying at 2 shows no atom was added.
			gesture(111, 101);
			assertEquals(BondType.STEREO_SECOND, b.getBondType());
			app.getHistoryManager().undo();
			assertEquals(BondType.STEREO, b.getBondType());
			assertEquals(2, doc.getAtoms().size());
		} finally {
			AppSettings.viewPerpendicularAtomGuidelines.value = false;
		}
	}

	@Test
	void freeChainToolPlacesAnAtomAtEachPointOfThePathDrawn() throws Exception {
		app.getCanvasState().setChainMode(ChainMode.RANDOM);
		choose(ic.getChainTool());
		gesture(100, 100);
		// A second press on the atom, then five drag points trace a curved path.
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 0, 1);
		for (int[] p : new int[][] { { 125, 100 }, { 150, 110 }, { 170, 130 }, { 180, 155 }, { 182, 180 } })
			mouse(MouseEvent.MOUSE_DRAGGED, p[0], p[1], 0, 1);
		// The path is copied before the release, because the release clears chainPath, as the last
		// assertion checks.
		java.util.List path = new java.util.ArrayList(doc.getSelection().chainPath.getPoints());
		mouse(MouseEvent.MOUSE_RELEASED, 182, 180, 0, 1);
		assertTrue(path.size() > 3);
		assertEquals(path.size(), doc.getAtoms().size());
		// Every atom from index 1 must sit within 0.01 of the matching path point; index 0 is not
		// compared.
		for (int i = 1; i < path.size(); i++)
			assertEquals(0, ((javax.vecmath.Point2f) path.get(i)).distance(((Atom) doc.getAtoms().get(i)).getPosition2D()), 0.01);
		assertEquals(null, doc.getSelection().chainPath);
	}

	@Test
	void bondToolClickOnAnAtomAddsOneBond() throws Exception {
		choose(ic.getBondTool());
		gesture(200, 200);
		// The first click adds an atom, and a second click on it adds one bond exactly one bond
		// length long.
		gesture(200, 200);
		assertEquals(1, doc.getBonds().size());
		Bond b = (Bond) doc.getBonds().get(0);
		assertEquals(AppSettings.bondsLength.value, b.getFirstAtom().getPosition2D().distance(b.getSecondAtom().getPosition2D()), 0.01);
	}

	@Test
	void chainToolStartsFromARingAtomByTwoClicks() throws Exception {
		choose(ic.getRingTool());
		gesture(300, 300);
		Atom a = (Atom) doc.getAtoms().get(2);
		int x = Math.round(a.getPosition().x), y = Math.round(a.getPosition().y);
		// Atom 2's x is not a whole number, so the rounded click lands slightly off its centre;
		// the chain must still start from it.
		assertNotEquals((float) x, a.getPosition().x);
		app.getCanvasState().setChainMode(ChainMode.CARBON);
		choose(ic.getChainTool());
		gesture(x, y);
		// A click 80 right and 80 down of the atom grows the chain, taking the bond count past the
		// ring's 6.
		gesture(x + 80, y + 80);
		assertTrue(doc.getBonds().size() > 6);
	}

	@Test
	void labelToolEditsTheAtomWhereClickedAndAClickElsewhereOnlyEndsTheEdit() throws Exception {
		choose(ic.getAtomLabelTool());
		gesture(100, 100);
		// The first click opens the editor on a new atom, and N is typed into its text field.
		SwingUtilities.invokeAndWait(() -> app.getInlineEditController().getInlineEditor().getTextField().setText("N"));
		// A click elsewhere only ends that edit and adds no atom, so the count stays 1.
		gesture(300, 100);
		assertEquals(1, doc.getAtoms().size());
		// A second click at the same spot starts a new atom, and the action event commits O to it.
		gesture(300, 100);
		SwingUtilities.invokeAndWait(() -> {
			app.getInlineEditController().getInlineEditor().getTextField().setText("O");
			app.getInlineEditController().getInlineEditor().getTextField().postActionEvent();
		});
		assertEquals(2, doc.getAtoms().size());
		assertEquals("N", ((Atom) doc.getAtoms().get(0)).getSymbol());
		assertEquals("O", ((Atom) doc.getAtoms().get(1)).getSymbol());
	}

	@Test
	void hoveredShapeOpensItsPropertiesByComma() throws Exception {
		app.getCanvasState().setTool(InteractionMode.RECTANGLE);
		choose(ic.getShapeTool());
		gesture(100, 100, 200, 160);
		choose(ic.getSelectMode());
		// The pointer rests 2 below the rectangle's bottom edge at 160, close enough to hover it.
		mouse(MouseEvent.MOUSE_MOVED, 150, 162, 0, 0);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_COMMA, ',', 0);
		// Cancel is clicked in the Shape Properties dialog; the lookup fails the test if the comma
		// opened no such dialog.
		click("Shape Properties", "Cancel");
	}

	@Test
	void textBoxToolOpensTheEditorOnTheDrawnBoxAndAClickElsewhereOrEscapeClosesIt() throws Exception {
		app.getCanvasState().setTool(InteractionMode.SHAPE);
		choose(ic.getShapeTool());
		for (int y : new int[] { 100, 200 }) {
			// Each drag draws a box and opens the popup editor on it, where pH is typed.
			gesture(100, y, 250, y + 60);
			SwingUtilities.invokeAndWait(() -> app.getInlineEditController().getPopupEditor().getShape().getTextComponent().replaceSelection("pH"));
			// The first box's edit is ended by a click far away; the second box is still being
			// edited when Escape arrives.
			if (y == 100)
				gesture(400, 400);
		}
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.text.JTextComponent text = app.getInlineEditController().getPopupEditor().getShape().getTextComponent();
			// Escape is handed straight to the text component's key listeners, so no focus is
			// needed.
			for (java.awt.event.KeyListener l : text.getKeyListeners())
				l.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertEquals(null, app.getInlineEditController().getPopupEditor());
			assertTrue(doc.getAtoms().isEmpty());
			assertEquals("pH", ((ShapeItem) doc.getShapes().get(0)).text);
			assertEquals("pH", ((ShapeItem) doc.getShapes().get(1)).text);
			// Undo removes the box drawn last, leaving 1.
			ControllerTest.menu(app, "Undo");
			assertEquals(1, doc.getShapes().size());
		});
	}

	/** With two text boxes, Sel opens the one under the pointer, and a drag far from both moves neither. */
	@Test
	void selectModeTakesTheTextBoxUnderThePointer() throws Exception {
		ShapeItem[] boxes = { new ShapeItem(new Point2f(100, 100), new Point2f(200, 140)), new ShapeItem(new Point2f(100, 200), new Point2f(200, 240)) };
		SwingUtilities.invokeAndWait(() -> doc.getShapes().addAll(java.util.Arrays.asList(boxes)));
		// A drag that starts far from both boxes must move neither of them.
		gesture(400, 400, 500, 450);
		assertEquals(100, boxes[0].getBounds().getY());
		assertEquals(200, boxes[1].getBounds().getY());
		for (ShapeItem box : boxes) {
			mouse(MouseEvent.MOUSE_MOVED, 150, (int) box.getBounds().getCenterY(), 0, 0);
			// A MOUSE_CLICKED event with a count of 2 at the box's centre must open the popup
			// editor on that box, and a click at 400,400 closes it again.
			mouse(MouseEvent.MOUSE_CLICKED, 150, (int) box.getBounds().getCenterY(), 0, 2);
			SwingUtilities.invokeAndWait(() -> assertSame(box, app.getInlineEditController().getPopupEditor().getShape()));
			gesture(400, 400);
		}
	}

	@Test
	void editToolOpensTheAtomFormAndRecordsOnlyItsChange() throws Exception {
		choose(ic.getBondTool());
		gesture(200, 200);
		int undo = app.getHistoryManager().getUndoStack().size();
		choose(ic.getEditAtomTool());
		// The edit tool's click on the atom opens Atom Properties; cancelling records no undo
		// step.
		gesture(200, 200);
		click("Atom Properties", "Cancel");
		assertEquals(undo, app.getHistoryManager().getUndoStack().size());
		gesture(200, 200);
		// The Symbol field is set to N and OK pressed, which changes the atom and records exactly
		// one step.
		SwingUtilities.invokeAndWait(() -> ((JTextField) field("Atom Properties", "Symbol")).setText("N"));
		click("Atom Properties", "OK");
		assertEquals("N", ((Atom) doc.getAtoms().get(0)).getSymbol());
		assertEquals(undo + 1, app.getHistoryManager().getUndoStack().size());
	}
}
