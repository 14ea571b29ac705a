package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The mode while an inline editor is open: leaving it commits the edit, and a press returns to the
 * previous mode.
 */
public final class InlineEditTool extends InputController {

	/**
	 * <p>Constructor for InlineEditTool.</p>
	 *
	 * @param context a {@link unnamed.SketcherApp} object.
	 */
	public InlineEditTool(final SketcherApp context) {
		super(context);
	}


	/** {@inheritDoc} */
	@Override
	protected final void onModeExited() {
		// However this mode is left, the open edit is committed.
		context.getInlineEditController().commitEdit();
	}


	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
		// Repaints the whole view on every move.
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMousePressed(final MouseEvent e) {
		if (context.getInlineEditController().hasEditor()) {
			// With an editor open the previous mode is restored, otherwise the bond tool is chosen.
			context.getInteractionController().setMode(context.getInteractionController().getPreviousMode());
		} else {
			// The default is the bond tool, and it takes this press as well.
			context.getInteractionController().setMode(context.getInteractionController().getBondTool());
			// The bond tool receives this same press, so one click both ends editing and starts
			// drawing.
			context.getInteractionController().getMode().handleMousePressed(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final void onDoubleClick() {
	}


	/** {@inheritDoc} */
	@Override
	protected final void onModeEntered() {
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
