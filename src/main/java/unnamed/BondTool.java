package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The bond tool: a press on a bond gives it the chosen type or steps its order, and elsewhere
 * starts a bond from the atom under the pointer.
 */
public final class BondTool extends InputController {

    /**
     * Create the select tool for the application
     * 
     * @param component
     *            the application instance
     */
    public BondTool(final SketcherApp component) {
        super(component);
    }

    /**
     * Repeat a mouse move at the current mouse location
     */
    @Override
    protected final void onModeEntered() {
        // Without a known location no move is sent, so the hover stays as it was.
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
     * clear the selection indicator when the mode is left
     */
    @Override
    protected final void onModeExited() {
        // Leaving clears the selection so no picked item stays marked.
        context.getInteractionController().clearSelection();
    }

    /**
     * Keys do nothing here; Shift and Alt take effect with the next mouse event.
     */
    @Override
    protected final void onKeyPressed(final KeyEvent e) {
    }

    @Override
    protected final void onKeyReleased(final KeyEvent e) {
    }

    /**
     * Follow the drag to the pointer location
     */
    @Override
    protected final void onMouseDragged(final MouseEvent e) {
        // On each drag step the pick runs again at the pointer.
        onMouseMoved(e);
    }

    /**
     * Find the items at the current location
     */
    @Override
    protected final void onMouseMoved(final MouseEvent e) {
        // Coordinates are snapped to the grid before picking.
        context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()),
                snapToGrid(e.getY()), true, false, false, false);
    }

    /**
     * Select or add a node at the current location and resize the selection
     */
    @Override
    protected final void onMousePressed(final MouseEvent e) {
        // When selectOrAddNode adds a new atom (it returns false), the pick is refreshed, and with
        // no starting atom required the press runs once more and takes that atom as the start.
        // A bond hovered nearer than any atom (bonds are hovered with the perpendicular atom
        // guides) is clicked instead: it takes the chosen type, or steps its order or stereo.
        context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, true, false);
        // The picked item comes from the updateHover just above, with bonds included.
        if (context.getDocument().getSelection().getPickedItem() instanceof Bond) {
            context.getDocument().getEditController().clickBond();
        } else if (!context.getDocument().getMouseHandler().selectOrAddNode(snapToGrid(e
                .getX()),
                snapToGrid(e.getY()), null)) {
            // The move refreshes the pick so the repeated press finds the new atom.
            onMouseMoved(e);
            if (!AppSettings.drawingRequireStartingAtom.value) {
                // The repeat recurses until selectOrAddNode returns true.
                onMousePressed(e);
            }
        }
        // adjust size
        context.getDocument().getMouseHandler().updateChainPreview(snapToGrid(e.getX()), snapToGrid(e.getY()),
                e.isShiftDown(), e.isAltDown());
        // Focus is requested so key events reach the canvas after entry.
        context.getWindowHost().getCanvas().requestFocusInWindow();
    }

    /**
     * The press does all the work; a release changes nothing.
     */
    @Override
    protected final void onMouseReleased(final MouseEvent e) {
    }

    @Override
    protected final void onDoubleClick() {
    }

}
