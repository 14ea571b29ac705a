/*
 * Stamps a short stroke at the pointer. Pressing or dragging moves the selection's anchor to the
 * snapped pointer and repaints. Releasing sets a start point there and an end point one unit right
 * and one unit down, then calls the sketch controller's commitShape with null. Leaving the mode
 * clears the anchor and end point.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that stamps a stroke one unit long where clicked, at snapped mouse positions.
 */
public final class StampTool extends InputController {


	/**
	 * <p>Constructor for StampTool.</p>
	 *
	 * @param context a {@link unnamed.SketcherApp} object.
	 */
	public StampTool(final SketcherApp context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onModeExited() {
		// Clears the anchor and end point that the press, drag and release handlers set, so none
		// is left over for the next tool.
		context.getDocument().getSelection().setAnchor(null);
		context.getDocument().getSelection().setEndPoint(null, false);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onModeEntered() {
		context.getCursorManager().setCursor(CursorManager.crosshairCursor);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onDoubleClick() {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMousePressed(final MouseEvent e) {
		// Only the anchor moves while the button is down; the stroke itself is placed from the
		// release position.
		context.getDocument().getSelection().setAnchor(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseDragged(final MouseEvent e) {
		context.getDocument().getSelection().setAnchor(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseReleased(final MouseEvent e) {
		context.getDocument().getSelection().setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
		// With a snapped release at (40, 60), the start is (40, 60) and the end is (41, 61).
		context.getDocument().getSelection().setEndPoint(new Point2f(snapToGrid(e.getX()) + 1, snapToGrid(e.getY()) + 1), false);
		context.getDocument().getSketchController().commitShape(null);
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
