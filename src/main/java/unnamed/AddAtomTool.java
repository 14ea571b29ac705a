package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Tool that, when chosen, selects the default tool button and bond type, and whose hover and press
 * route snapped coordinates to the document's handlers.
 */
@SuppressWarnings("serial")
public final class AddAtomTool extends InputController {

	public AddAtomTool(SketcherApp tc) {
		super(tc);
	}

	/***
	 * Select the default tool button and apply the default bond type.
	 */
	@Override
	protected final void onModeEntered() {
		// Selecting the default button first and then the bond type leaves the toolbar and the
		// preferences agreeing on the active tool.
		context.getToolBarManager().selectDefaultRadio();
		context.getCanvasState().setBondType(BondType.DEFAULT);
	}

	/***
	 * Reset the cursor, if the interaction controller is available.
	 */
	@Override
	protected final void onModeExited() {
		// The interaction controller may be absent, so the cursor reset is skipped rather than failing on null.
		if (context.getInteractionController() != null) {
			// Leaving the tool clears the hover highlights, when there is an interaction
			// controller.
			context.getInteractionController().clearHighlights();
		}
	}

	/**
	 * Double clicks, keys, drags and releases do nothing in this tool.
	 */
	@Override
	protected final void onDoubleClick() {}

	@Override
	protected final void onKeyPressed(KeyEvent keyevent) {}

	@Override
	protected final void onKeyReleased(KeyEvent keyevent) {}

	@Override
	protected final void onMouseDragged(MouseEvent mouseevent) {}

	@Override
	protected final void onMouseMoved(MouseEvent mouseevent) {
		// Coordinates are snapped before hovering, so hover results line up with the grid.
		context.getDocument().getMouseHandler().highlightAtomAt(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()));
	}

	@Override
	protected final void onMouseReleased(MouseEvent mouseevent) {}

	@Override
	protected final void onMousePressed(MouseEvent mouseevent) {
		// A press adds an atom at the snapped position and passes the raw event on.
		context.getDocument().getSketchController().finishPointerDrag(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent);
	}
}
