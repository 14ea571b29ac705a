package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Tool whose drag selects the default tool button and bond type, and whose hover and enter route
 * snapped coordinates to the document's handlers.
 */
@SuppressWarnings("serial")
public final class RectSelectTool extends InputController {

	public RectSelectTool(SketcherApp tc) {
		super(tc);
	}

	/***
	 * Select the default tool button and apply the default bond type.
	 */
	@Override
	protected final void onDrag() {
		// Selecting the default button first and then the bond type leaves the toolbar and the
		// preferences agreeing on the active tool.
		context.getKeyBindings().selectDefaultRadio();
		context.getPreferences().setColorScheme(BondType.DEFAULT);
	}

	/***
	 * Reset the cursor, if view settings are available.
	 */
	@Override
	protected final void onExit() {
		// View settings may be absent, so the cursor reset is skipped rather than failing on null.
		if (context.getViewSettings() != null) {
			context.getViewSettings().clearHighlights();
		}
	}

	@Override
	protected final void onPressFinished() {}

	@Override
	protected final void onKeyPressed(KeyEvent keyevent) {}

	@Override
	protected final void onKeyReleased(KeyEvent keyevent) {}

	@Override
	protected final void onMouseReleased(MouseEvent mouseevent) {}

	@Override
	protected final void onMouseMoved(MouseEvent mouseevent) {
		// Coordinates are snapped before hovering, so hover results line up with the grid.
		context.getDocument().getGridController().clickNode(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()));
	}

	@Override
	protected final void onMouseExitedEvent(MouseEvent mouseevent) {}

	@Override
	protected final void onMouseEntered(MouseEvent mouseevent) {
		// Entering the canvas starts a drag from the snapped position and passes the raw event on.
		context.getDocument().getSelectionController().finishPointerDrag(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent);
	}
}
