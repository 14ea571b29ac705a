package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that connects two bonds by dragging from one to the other.
 */
public final class TranslateTool extends InputController {

    /**
     * The bond picked up when the mouse entered; null when there is nothing to connect from.
     */
    private Bond grabbed;

    public TranslateTool(ChemDoodleApp app) {
        super(app);
    }

    @Override
    protected final void onDrag() {
        // Clears the target item on every drag.
        this.context.getDocument().getSelectionState().setTargetItem((ChemDocument) null);
    }

    @Override
    protected final void onExit() {
        this.context.getViewSettings().reset();
    }

    /**
     * While a bond is held, snaps the preview position to the midpoint of the bond under the
     * cursor, or else to the snapped cursor point.
     */
    @Override
    protected final void onMouseReleased(MouseEvent e) {
        if (this.grabbed != null) {
            this.context.getDocument().getMouseHandler().selectShapeAt(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()));
            if (this.context.getDocument().getSelectionState().getSelectedItem() != null) {
                // The cast assumes every selected item here is a Bond, and any other type throws
                // ClassCastException.
                Bond target = (Bond) this.context.getDocument().getSelectionState().getSelectedItem();
                this.context.getDocument().getSelectionState().setPosition(GeometryUtils.toPoint2f(target.getMidpoint()), false);
            } else {
                this.context.getDocument().getSelectionState().setPosition(
                        new Point2f(this.snapToGrid(e.getX()), this.snapToGrid(e.getY())), false);
            }
            this.context.repaintAll();
        }
    }

    @Override
    protected final void onMouseMoved(MouseEvent e) {
        // Picking is skipped on an empty document.
        if (this.context.getDocument().getItems().size() > 0) {
            this.context.getDocument().getMouseHandler().pickAt(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()), false, false, true, false);
        }
    }

    @Override
    protected final void onMouseEntered(MouseEvent e) {
        // Grabs the selected item as a bond unless it is a ControlPoint. That bond becomes the
        // start of the connection.
        if (this.context.getDocument().getItems().size() > 0
                && this.context.getDocument().getSelectionState().getSelectedItem() != null
                && !(this.context.getDocument().getSelectionState().getSelectedItem() instanceof ControlPoint)) {
            this.grabbed = (Bond) this.context.getDocument().getSelectionState().getSelectedItem();
            this.context.getDocument().getSelectionState().setTarget(GeometryUtils.toPoint2f(this.grabbed.getMidpoint()));
            this.context.repaintAll();
        }
    }

    @Override
    protected final void onMouseExitedEvent(MouseEvent e) {
        // A selected ControlPoint is moved to its anchor's y value instead of taking part in a
        // connection.
        if (this.context.getDocument().getSelectionState().getSelectedItem() != null
                && this.context.getDocument().getSelectionState().getSelectedItem() instanceof ControlPoint) {
            this.context.getToolPalette().moveControlPoint(
                    (ControlPoint) this.context.getDocument().getSelectionState().getSelectedItem(),
                    ((ControlPoint) this.context.getDocument().getSelectionState().getSelectedItem()).getAnchor().getY(),
                    false);
        } else {
            this.context.getDocument().getMouseHandler().selectShapeAt(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()));
            if (this.grabbed != null && this.context.getDocument().getSelectionState().getSelectedItem() != null) {
                Bond selected = (Bond) this.context.getDocument().getSelectionState().getSelectedItem();
                // Connects the grabbed bond to the bond now under the cursor.
                this.context.getDocument().getBondTool().connect(this.grabbed, selected);
            }
            // Clears the grab and the preview in every non-control-point case, connected or not.
            this.grabbed = null;
            this.context.getDocument().getSelectionState().setTarget((Point2f) null);
            this.context.getDocument().getSelectionState().setPosition(null, false);
            this.context.repaintAll();
        }
    }

    @Override
    protected final void onPressFinished() {
    }

    @Override
    protected final void onKeyPressed(KeyEvent e) {
    }

    @Override
    protected final void onKeyReleased(KeyEvent e) {
    }
}
