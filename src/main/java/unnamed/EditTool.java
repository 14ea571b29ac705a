package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public final class EditTool extends InputController {

	public EditTool(final SketcherApp context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onDrag() {
		// Sets the pointing-hand cursor during a drag.
		context.getDialogManager().setCursor(CursorManager.pointingHandCursor);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onExit() {
		context.getPreferences().reset();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onPressFinished() {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
		// Passes the snapped pointer position to the editor's select on every mouse move.
		context.getDocument().getGridController().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, false, true);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseEntered(final MouseEvent e) {
		context.getEventRouter().toggleSelection(e.isShiftDown(), e.isAltDown());
		// Modifiers must be set before commit so it uses the current Shift and Alt state; flush
		// comes after the repaint.
		context.getEventRouter().updateBounds();
		context.repaintAll();
		context.getEventRouter().clearDrag();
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
	protected final void onMouseReleased(final MouseEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseExitedEvent(final MouseEvent e) {
	}

}
