package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Pointer tool that forwards snapped mouse and key positions to the pointer handler, along with
 * the Shift and Alt state.
 */
@SuppressWarnings("serial")
public final class PointerTool extends InputController {

	public PointerTool(SketcherApp tc) {
		super(tc);
	}

	@Override
	protected final void onPressFinished() {}

	@Override
	protected final void onDrag() {}

	/***
	 * Clear the overlay and the selection guides, and reset the cursor.
	 */
	@Override
	protected final void onExit() {
		// Leaving the tool clears the overlay, outline and guides, so nothing from this tool stays
		// drawn after a switch.
		context.getDocument().getSelection().setSecondaryDrawing(null);
		context.getDocument().getSelection().setTransform(((float[][]) (null)));
		context.getDocument().getSelection().setInverseTransform(((float[][]) (null)));
		// Unlike the select tool, this does not check the view settings for null first.
		context.getViewSettings().clearHighlights();
	}

	@Override
	protected final void onKeyPressed(KeyEvent keyevent) {
		// Key events carry no useful position, so the last mouse location is re-sent. Pressing or
		// releasing Shift or Alt then updates the preview without moving the mouse.
		Point point = getMouseLocation();
		context.getDocument().getGridController().resizeSelection(snapToGrid(point.x), snapToGrid(point.y), keyevent.isShiftDown(), keyevent.isAltDown());
	}

	@Override
	protected final void onKeyReleased(KeyEvent keyevent) {
		Point point = getMouseLocation();
		context.getDocument().getGridController().resizeSelection(snapToGrid(point.x), snapToGrid(point.y), keyevent.isShiftDown(), keyevent.isAltDown());
	}

	@Override
	protected final void onMouseReleased(MouseEvent mouseevent) {
		// In single-click mode, a release is handled like a move so the preview follows the click.
		if (AppSettings.drawingSingleClickMode.value) {
			onMouseMoved(mouseevent);
		}
	}

	@Override
	protected final void onMouseMoved(MouseEvent mouseevent) {
		context.getDocument().getGridController().resizeSelection(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent.isShiftDown(), mouseevent.isAltDown());
	}

	@Override
	protected final void onMouseEntered(MouseEvent mouseevent) {
		context.getDocument().getSelectionController().addChain(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent.isShiftDown(), mouseevent.isAltDown());
	}

	@Override
	protected final void onMouseExitedEvent(MouseEvent mouseevent) {
		// In single-click mode, exiting repeats the enter handling with the exit position.
		if (AppSettings.drawingSingleClickMode.value) {
			onMouseEntered(mouseevent);
		}
	}
}
