package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that sets the selection anchor from snapped mouse positions.
 */
public final class SelectTool extends InputController {


	/**
	 * <p>Constructor for SelectTool.</p>
	 *
	 * @param context a {@link unnamed.SketcherApp} object.
	 */
	public SelectTool(final SketcherApp context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onExit() {
		// Clears both the anchor and the extent so no selection rectangle outlives the tool.
		context.getDocument().getSelection().setAnchor((Point2f) null);
		context.getDocument().getSelection().setEndPoint(null, false);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onDrag() {
		context.getDialogManager().setCursor(CursorManager.crosshairCursor);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onPressFinished() {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseEntered(final MouseEvent e) {
		context.getDocument().getSelection().setAnchor(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseReleased(final MouseEvent e) {
		context.getDocument().getSelection().setAnchor(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseExitedEvent(final MouseEvent e) {
		context.getDocument().getSelection().setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		// Extends by one unit in both axes from the anchor, so the selection covers one grid cell
		// instead of being empty.
		context.getDocument().getSelection().setEndPoint(new Point2f(snapToGrid(e.getX()) + 1, snapToGrid(e.getY()) + 1), false);
		// Adds a null history entry after the selection is set.
		context.getDocument().getSelectionController().commitShape(null);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onKeyPressed(final KeyEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onKeyReleased(final KeyEvent e) {
	}

}
