package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The bond tool once an atom is pressed: forwards snapped mouse and key positions to the chain
 * preview, along with the Shift and Alt state, and a press adds the chain.
 */
@SuppressWarnings("serial")
public final class BondFromAtomTool extends InputController {

	public BondFromAtomTool(SketcherApp tc) {
		super(tc);
	}

	@Override
	protected final void onDoubleClick() {}

	/**
	 * Nothing to set up; the preview first appears on the next move or key.
	 */
	@Override
	protected final void onModeEntered() {}

	/***
	 * Clear the overlay and the selection guides, and reset the cursor.
	 */
	@Override
	protected final void onModeExited() {
		// Leaving the tool clears the overlay, outline and guides, so nothing from this tool stays
		// drawn after a switch.
		context.getDocument().getSelection().setSecondaryDrawing(null);
		// Transform and inverse transform are cleared together so they stay in step.
		context.getDocument().getSelection().setTransform(null);
		context.getDocument().getSelection().setInverseTransform(null);
		// Unlike the select tool, this does not check the interaction controller for null first.
		context.getInteractionController().clearHighlights();
	}

	@Override
	protected final void onKeyPressed(KeyEvent keyevent) {
		// Key events carry no useful position, so the last mouse location is re-sent. Pressing or
		// releasing Shift or Alt then updates the preview without moving the mouse.
		Point point = getMouseLocation();
		context.getDocument().getMouseHandler().updateChainPreview(snapToGrid(point.x), snapToGrid(point.y), keyevent.isShiftDown(), keyevent.isAltDown());
	}

	@Override
	protected final void onKeyReleased(KeyEvent keyevent) {
		Point point = getMouseLocation();
		// Same as a press, so releasing Shift or Alt also updates the preview.
		context.getDocument().getMouseHandler().updateChainPreview(snapToGrid(point.x), snapToGrid(point.y), keyevent.isShiftDown(), keyevent.isAltDown());
	}

	@Override
	protected final void onMouseDragged(MouseEvent mouseevent) {
		// In single-click mode, a drag is handled like a move so the preview follows the pointer.
		if (AppSettings.drawingSingleClickMode.value) {
			onMouseMoved(mouseevent);
		}
	}

	@Override
	protected final void onMouseMoved(MouseEvent mouseevent) {
		// Moves only update the preview; nothing is added until a press.
		context.getDocument().getMouseHandler().updateChainPreview(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent.isShiftDown(), mouseevent.isAltDown());
	}

	@Override
	protected final void onMousePressed(MouseEvent mouseevent) {
		// The chain is added at the snapped press point, using the Shift and Alt state of that
		// press.
		context.getDocument().getSketchController().addChain(snapToGrid(mouseevent.getX()), snapToGrid(mouseevent.getY()), mouseevent.isShiftDown(), mouseevent.isAltDown());
	}

	@Override
	protected final void onMouseReleased(MouseEvent mouseevent) {
		// In single-click mode, a release repeats the press handling at the release position.
		if (AppSettings.drawingSingleClickMode.value) {
			onMousePressed(mouseevent);
		}
	}
}
