/*
 * Opens the editor and clicks tool-bar controls, found by their tool tips, then checks the
 * interaction mode and canvas state they set, the format bar's undoable width edit, and a dragged
 * bar's saved position. Three of the tests run entirely inside one event-thread task that first
 * builds a new editor with Sketcher.openEditor, so every component call stays on that thread. The
 * focus test instead opens the shared empty editor, clicks with a real Robot from the test thread,
 * and polls until the click has been handled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import gui.swing.ToolBarHandle;
import gui.swing.Sketcher;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.Test;

/**
 * Each tool bar's buttons, clicked through their components, choose the mode and what it draws;
 * the format bar edits the selection undoably; a bar dragged by its handle keeps its place.
 */
class ToolBarTest {

	/**
	 * Assigned by run or by the focus test, whichever opens the editor.
	 */
	private SketcherApp app;

	/**
	 * Opening and the job share one task, so the job sees the editor just built. An assertion
	 * failure inside comes back out of invokeAndWait wrapped in an InvocationTargetException and
	 * fails the test.
	 */
	private void run(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			app = Sketcher.openEditor();
			job.run();
		});
	}

	/** Clicks the bar's control with the tip. */
	private static Component control(JComponent bar, String tip) {
		// Only the bar's direct children are searched, each cast to JComponent; the first child
		// whose tip matches exactly is returned.
		for (Component c : bar.getComponents())
			if (tip.equals(((JComponent) c).getToolTipText()))
				return c;
		throw new AssertionError("no control " + tip);
	}

	/**
	 * doClick fires the button's action as a click would, but without going through mouse events.
	 */
	private void click(JComponent bar, String tip) {
		((AbstractButton) control(bar, tip)).doClick();
	}

	@Test
	void drawingBarsChooseTheModeAndWhatItDraws() throws Exception {
		run(() -> {
			ToolBarManager bars = app.getToolBarManager();
			InteractionController modes = app.getInteractionController();
			CanvasState state = app.getCanvasState();
			click(bars.getBondToolBar(), "Double bond");
			assertSame(modes.getBondTool(), modes.getMode());
			assertEquals(BondType.KEY_2, state.getBondType());
			click(bars.getBondToolBar(), "Free chain");
			assertSame(modes.getChainTool(), modes.getMode());
			assertEquals(ChainMode.RANDOM, state.getChainMode());
			click(bars.getRingToolBar(), "Benzene");
			assertSame(modes.getRingTool(), modes.getMode());
			assertEquals(RingType.BENZENE, state.getRingType());
			click(bars.getLabelToolBar(), "Element N");
			assertSame(modes.getAtomTool(), modes.getMode());
			assertEquals("N", state.getElementSymbol());
			// A stroke-width button selects the shape tool with the TEMPLATE kind and a pending
			// action 4 wide.
			click(bars.getStrokeToolBar(), "Stroke 4 px wide");
			assertSame(modes.getShapeTool(), modes.getMode());
			assertEquals(InteractionMode.TEMPLATE, state.getTool());
			assertEquals(4f, state.getPendingAction().getStrokeWidth());
			click(bars.getArrowToolBar(), "Double-headed arrow");
			assertEquals(InteractionMode.ARROW, state.getTool());
			assertNotNull(state.getHeadTemplate());
			assertNotNull(state.getTailTemplate());
			// Choosing the p orbital also loads a two-shape scene into the selection's scene data.
			click(bars.getOrbitalToolBar(), "p orbital");
			assertSame(modes.getOrbitalTool(), modes.getMode());
			assertEquals(InteractionMode.MODE_P, state.getTool());
			assertEquals(2, app.getDocument().getSelection().getSceneData().getShapes().size());
			// The text button has no tip to look it up by, so it is reached through its getter.
			bars.getShapeToolBar().getTextButton().doClick();
			assertSame(modes.getShapeTool(), modes.getMode());
			assertEquals(InteractionMode.SHAPE, state.getTool());
			click(bars.getFunctionToolBar(), "Select with a rectangle");
			assertSame(modes.getSelectMode(), modes.getMode());
			assertEquals(SelectionMode.RECT_MARQUEE, modes.getSelectMode().getSelectionMode());
		});
	}

	@Test
	void formatBarChangesTheSelectedShapesWidthUndoably() throws Exception {
		run(() -> {
			GraphicShape line = GraphicShape.createShape(new Point2f(10, 10), new Point2f(90, 10), InteractionMode.LINE);
			line.setStrokeWidth(1);
			app.getDocument().getShapes().add(line);
			ArrayList shapes = new ArrayList();
			shapes.add(line);
			// Selecting the line enables the width box; setting 4 there changes the shape
			// directly, and one undo restores 1.
			app.getSelectionOverlay().setSelection(new ArrayList(), shapes);
			JComboBox width = (JComboBox) control(app.getToolBarManager().getFormatToolBar(), "Line width of the selected shapes");
			assertEquals(true, width.isEnabled());
			width.setSelectedItem(Float.valueOf(4f));
			assertEquals(4f, line.strokeWidth);
			app.getHistoryManager().undo();
			assertEquals(1f, line.strokeWidth);
			// With the selection cleared and the shape removed, the box is disabled again.
			app.getSelectionOverlay().clearSelection(true);
			app.getDocument().getShapes().remove(line);
			assertEquals(false, width.isEnabled());
		});
	}

	@Test
	void barDraggedByItsHandleKeepsItsPlaceInTheWorkspace() throws Exception {
		run(() -> {
			ToolBarPanel bar = app.getToolBarManager().getOrbitalToolBar();
			JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, bar);
			// Component 1 of the frame's content pane is the drag handle.
			ToolBarHandle handle = (ToolBarHandle) frame.getContentPane().getComponent(1);
			Point start = frame.getLocation();
			Point s = handle.getLocationOnScreen();
			// A press at 2,2 and a drag to 42,32 in handle coordinates is a move of 40 by 30,
			// which the frame must follow.
			handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, s.x + 2, s.y + 2, 1, false, MouseEvent.BUTTON1));
			handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_DRAGGED, 0, 0, 42, 32, s.x + 42, s.y + 32, 0, false, MouseEvent.BUTTON1));
			Point moved = new Point(start.x + 40, start.y + 30);
			assertEquals(moved, frame.getLocation());
			// Saving, moving the frame to 0,0 and loading must put it back at the dragged place.
			new WorkspaceSettings(app).saveWorkspace("workspace");
			frame.setLocation(0, 0);
			new WorkspaceSettings(app).loadWorkspace("workspace");
			assertEquals(moved, frame.getLocation());
			new WorkspaceSettings(app).restoreLayout();
		});
	}

	/** A tool bar button clicked with the mouse leaves the keys to the canvas. */
	@Test
	void clickedToolBarButtonGivesTheFocusBackToTheCanvas() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		// A one-element array lets the event-thread task hand the screen position back out.
		Point[] at = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			at[0] = control(app.getToolBarManager().getLabelToolBar(), "Element N").getLocationOnScreen();
		});
		java.awt.Robot robot = new java.awt.Robot();
		// The pointer goes 5,5 inside the button's top-left corner.
		robot.mouseMove(at[0].x + 5, at[0].y + 5);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		// Polls up to 40 times every 50 ms, 2 seconds in all, until the symbol N shows the click
		// was handled, then waits 500 ms more for focus to move.
		for (int i = 0; i < 40 && !"N".equals(app.getCanvasState().getElementSymbol()); i++)
			Thread.sleep(50);
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> assertSame(app.getWindowHost().getCanvas(), java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
	}
}
