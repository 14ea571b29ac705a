/*
 * Every hook overridden here has an empty body, so this controller reacts to no key, mouse,
 * double-click, or mode enter and exit event it receives. It only hands the SketcherApp to
 * InputController.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Input controller that ignores all events.
 */
public final class IdleTool extends InputController {

    public IdleTool(SketcherApp app) {
        super(app);
    }

    @Override
    protected final void onDoubleClick() {
    }

    @Override
    protected final void onModeEntered() {
    }

    @Override
    protected final void onModeExited() {
    }

    @Override
    protected final void onKeyPressed(KeyEvent e) {
    }

    @Override
    protected final void onKeyReleased(KeyEvent e) {
    }

    @Override
    protected final void onMouseDragged(MouseEvent e) {
    }

    @Override
    protected final void onMouseMoved(MouseEvent e) {
    }

    @Override
    protected final void onMousePressed(MouseEvent e) {
    }

    @Override
    protected final void onMouseReleased(MouseEvent e) {
    }
}
