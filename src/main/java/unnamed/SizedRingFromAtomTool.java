package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The ring mode entered from a pressed atom: moving previews the ring through the atom towards the
 * pointer and a press adds it.
 */
public final class SizedRingFromAtomTool extends InputController {

	public SizedRingFromAtomTool(SketcherApp context) {
		super(context);
	}

	@Override
	protected final void onDoubleClick() {
	}

	@Override
	protected final void onModeEntered() {
		context.getCursorManager().setCursor(CursorManager.crosshairCursor);
	}

	@Override
	protected final void onModeExited() {
		// Leaving the mode removes the preview ring.
		context.getDocument().getSelection().setSecondaryDrawing(null);
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
		// A key replays the preview at the current pointer, so Shift and Alt take effect without
		// moving the mouse.
		final Point p = getMouseLocation();
		context.getDocument().getMouseHandler().updateSizedRingPreview(snapToGrid(p.x), snapToGrid(p.y), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onKeyReleased(KeyEvent e) {
		// A release refreshes the preview the same way as a press.
		onKeyPressed(e);
	}

	@Override
	protected final void onMouseDragged(MouseEvent e) {
		// In single-click mode a drag previews as a move does.
		if (AppSettings.drawingSingleClickMode.value)
			onMouseMoved(e);
	}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		context.getDocument().getMouseHandler().updateSizedRingPreview(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMousePressed(MouseEvent e) {
		// The preview is cleared before the ring is added, so it is not left drawn over the new
		// ring.
		context.getDocument().getSelection().setSecondaryDrawing(null);
		context.getDocument().getSketchController().addSizedRing(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		// In single-click mode the release also runs the press handling.
		if (AppSettings.drawingSingleClickMode.value)
			onMousePressed(e);
	}
}
