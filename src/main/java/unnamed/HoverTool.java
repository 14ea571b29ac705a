package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The hover tool input mode of the editor canvas.
 */
public final class HoverTool extends InputController {

	public HoverTool(SketcherApp context) {
		super(context);
	}

	@Override
	protected final void onPressFinished() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onDrag() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onExit() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onKeyReleased(KeyEvent e) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onMouseEntered(MouseEvent e) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onMouseExitedEvent(MouseEvent e) {
		throw new UnsupportedOperationException();
	}
}
