package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The ring mode entered from a pressed atom: moving previews the ring through the atom towards the
 * pointer and a press adds it.
 */
public final class HoverTool extends InputController {

	public HoverTool(SketcherApp context) {
		super(context);
	}

	@Override
	protected final void onPressFinished() {
	}

	@Override
	protected final void onDrag() {
		context.getDialogManager().setCursor(CursorManager.crosshairCursor);
	}

	@Override
	protected final void onExit() {
		context.getDocument().getSelection().setSecondaryDrawing(null);
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
		final Point p = getMouseLocation();
		context.getDocument().getGridController().moveSelection(snapToGrid(p.x), snapToGrid(p.y), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onKeyReleased(KeyEvent e) {
		onKeyPressed(e);
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		// In single-click mode a drag previews as a move does, and the release adds the ring.
		if (AppSettings.drawingSingleClickMode.value)
			onMouseMoved(e);
	}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		context.getDocument().getGridController().moveSelection(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMouseEntered(MouseEvent e) {
		context.getDocument().getSelection().setSecondaryDrawing(null);
		context.getDocument().getSelectionController().addArc(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMouseExitedEvent(MouseEvent e) {
		if (AppSettings.drawingSingleClickMode.value)
			onMouseEntered(e);
	}
}
