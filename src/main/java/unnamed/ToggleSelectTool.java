/*
 * An input mode in which each mouse move updates the hover at grid-snapped coordinates and each
 * press toggles the selection, passing on the Shift and Alt state. Drags, releases, keys and
 * double clicks do nothing, and leaving the mode resets the canvas state.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public final class ToggleSelectTool extends InputController {

	public ToggleSelectTool(final SketcherApp context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onModeEntered() {
		// Sets the pointing-hand cursor when the mode is chosen.
		context.getCursorManager().setCursor(CursorManager.pointingHandCursor);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onModeExited() {
		context.getCanvasState().reset();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onDoubleClick() {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
		context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, false, true);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMousePressed(final MouseEvent e) {
		// The bounds are recomputed after the toggle and before the repaint, so the painted
		// selection frame matches the new selection. The drag state is cleared last because this
		// mode never drags.
		context.getSelectionOverlay().toggleSelection(e.isShiftDown(), e.isAltDown());
		context.getSelectionOverlay().updateBounds();
		context.repaintAll();
		context.getSelectionOverlay().clearDrag();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onKeyPressed(final KeyEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onKeyReleased(final KeyEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseDragged(final MouseEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseReleased(final MouseEvent e) {
	}

}
