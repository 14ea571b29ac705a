package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Move tool: dragging opens the dialog manager, and entering either places a label or tracks the
 * hover.
 */
@SuppressWarnings("serial")
public final class MoveTool extends InputController {

	public MoveTool(SketcherApp tc) {
		super(tc);
	}

	@Override
	protected final void onDrag() {
		context.getDialogManager().open();
	}

	@Override
	protected final void onPressFinished() {}

	@Override
	protected final void onExit() {}

	@Override
	protected final void onKeyPressed(KeyEvent e) {}

	@Override
	protected final void onKeyReleased(KeyEvent e) {}

	@Override
	protected final void onMouseReleased(MouseEvent e) {}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		context.getDocument().getGridController().clickNode(snapToGrid(e.getX()), snapToGrid(e.getY()));
	}

	@Override
	protected final void onMouseEntered(MouseEvent e) {
		// With the add-as-substituent setting on and a selection present, the current label is
		// placed and then the selection moves to the same snapped point. Otherwise the position is
		// only tracked.
		if (AppSettings.drawingLabelsAddAsSubstituent.value && context.getDocument().getSelection().getPrimaryHandler() != null) {
			context.getDocument().getGridController().selectOrAddNode(snapToGrid(e.getX()), snapToGrid(e.getY()), context.getPreferences().getTitle());
			context.getDocument().getGridController().moveSelection(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
		} else {
			context.getDocument().getEditController().placeAtom(snapToGrid(e.getX()), snapToGrid(e.getY()));
		}
	}

	@Override
	protected final void onMouseExitedEvent(MouseEvent e) {}
}
