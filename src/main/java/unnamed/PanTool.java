package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Tool that restores a stored pan when the mouse enters.
 */
public final class PanTool extends InputController {

	/**
	 * <p>Constructor for PanTool.</p>
	 *
	 * @param context a {@link unnamed.SketcherApp} object.
	 */
	public PanTool(final SketcherApp context) {
		super(context);
	}


	/** {@inheritDoc} */
	@Override
	protected final void onExit() {
		context.getToolPalette().commitEdit();
	}


	/** {@inheritDoc} */
	@Override
	protected final void onMouseMoved(final MouseEvent e) {
		context.repaintAll();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMouseEntered(final MouseEvent e) {
		if (context.getToolPalette().hasEditor()) {
			// With an active tool in the palette the last pan is restored, otherwise the default
			// pan.
			context.getViewSettings().setMode(context.getViewSettings().getPreviousMode());
		} else {
			// The default is the bond tool, and it takes this press as well.
			context.getViewSettings().setMode(context.getViewSettings().getTransformMode());
			context.getViewSettings().getMode().handleMouseEntered(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final void onPressFinished() {
	}


	/** {@inheritDoc} */
	@Override
	protected final void onDrag() {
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
