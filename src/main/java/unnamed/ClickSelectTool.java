package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Select mouse operations.
 */
public final class ClickSelectTool extends InputController {

    /**
     * Create the select tool for the application
     * 
     * @param component
     *            the application instance
     */
    public ClickSelectTool(final SketcherApp component) {
        super(component);
    }

    /**
     * Repeat a mouse move at the current mouse location
     */
    @Override
    protected final void onDrag() {
        final Point location = this.getMouseLocation();
        if (location != null) {
            // The synthetic event has a -1 timestamp and a click count of 1, and stands for a move
            // at the last known location.
            onMouseMoved(new MouseEvent(
                    context.getWindowHost().getCanvas(),
                    MouseEvent.MOUSE_MOVED, -1, 0, location.x, location.y, 1,
                    false));
        }
    }

    /**
     * clear the selection indicator when the mouse moves out
     */
    @Override
    protected final void onExit() {
        context.getViewSettings().clearSelection();
    }

    @Override
    protected final void onKeyPressed(final KeyEvent arg0) {
    }

    @Override
    protected final void onKeyReleased(final KeyEvent arg0) {
    }

    /**
     * Complete a click adjust to the mouse release location
     */
    @Override
    protected final void onMouseReleased(final MouseEvent arg0) {
        // On release the pick runs again at the release point.
        onMouseMoved(arg0);
    }

    /**
     * Find the items at the current location
     */
    @Override
    protected final void onMouseMoved(final MouseEvent arg0) {
        // Coordinates are snapped to the grid before picking.
        context.getDocument().getGridController().updateHover(snapToGrid(arg0.getX()),
                snapToGrid(arg0.getY()), true, false, false, false);
    }

    /**
     * Select or add a node at the current location and resize the selection
     */
    @Override
    protected final void onMouseEntered(final MouseEvent arg0) {
        // When selectOrAddNode adds a new atom (it returns false), the pick is refreshed, and with
        // no starting atom required the press runs once more and takes that atom as the start.
        // A bond hovered nearer than any atom (bonds are hovered with the perpendicular atom
        // guides) is clicked instead: it takes the chosen type, or steps its order or stereo.
        context.getDocument().getGridController().updateHover(snapToGrid(arg0.getX()), snapToGrid(arg0.getY()), true, false, true, false);
        if (context.getDocument().getSelection().getSecondaryHandler() instanceof Bond) {
            context.getDocument().getEditController().addBond();
        } else if (!context.getDocument().getGridController().selectOrAddNode(snapToGrid(arg0
                .getX()),
                snapToGrid(arg0.getY()), null)) {
            onMouseMoved(arg0);
            if (!AppSettings.drawingRequireStartingAtom.value) {
                onMouseEntered(arg0);
            }
        }
        // adjust size
        context.getDocument().getGridController().resizeSelection(snapToGrid(arg0.getX()), snapToGrid(arg0.getY()),
                arg0.isShiftDown(), arg0.isAltDown());
        // Focus is requested so key events reach the canvas after entry.
        context.getWindowHost().getCanvas().requestFocusInWindow();
    }

    @Override
    protected final void onMouseExitedEvent(final MouseEvent e) {
    }

    @Override
    protected final void onPressFinished() {
    }

}
