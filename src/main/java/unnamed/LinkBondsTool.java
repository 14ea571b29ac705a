/*
 * Lets the user drag from one bond to another and reconnect them. A press over a picked item that
 * is not a control point stores it as the grabbed bond and anchors the selection's start point at
 * its midpoint. Each drag re-runs the bond highlight at the snapped pointer and pulls the end
 * point to the picked bond's midpoint, or to the pointer when nothing is picked. Release passes
 * both bonds to reconnectBond and clears the drag. The grabbed field is the only state kept
 * between calls.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that connects two bonds by dragging from one to the other.
 */
public final class LinkBondsTool extends InputController {

    /**
     * The bond picked up by the press; null when there is nothing to connect from.
     */
    private Bond grabbed;

    public LinkBondsTool(SketcherApp app) {
        super(app);
    }

    @Override
    protected final void onModeEntered() {
        // Clears the target item when the mode is chosen.
        this.context.getDocument().getSelection().setAnchorItem(null);
    }

    @Override
    protected final void onModeExited() {
        this.context.getCanvasState().reset();
    }

    @Override
    protected final void onMouseDragged(MouseEvent e) {
        if (this.grabbed != null) {
            // The picked item is read right after this call, at the same snapped coordinates.
            this.context.getDocument().getMouseHandler().highlightBondAt(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()));
            if (this.context.getDocument().getSelection().getPickedItem() != null) {
                // The cast assumes that anything picked during this drag is a Bond.
                Bond target = (Bond) this.context.getDocument().getSelection().getPickedItem();
                this.context.getDocument().getSelection().setEndPoint(GeometryUtils.toPoint2f(target.getMidpoint()), false);
            } else {
                this.context.getDocument().getSelection().setEndPoint(
                        new Point2f(this.snapToGrid(e.getX()), this.snapToGrid(e.getY())), false);
            }
            this.context.repaintAll();
        }
    }

    @Override
    protected final void onMouseMoved(MouseEvent e) {
        // Hover tracking runs only while the document has atoms; with none, nothing under the
        // pointer is looked up.
        if (this.context.getDocument().getAtoms().size() > 0) {
            this.context.getDocument().getMouseHandler().updateHover(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()), false, false, true, false);
        }
    }

    @Override
    protected final void onMousePressed(MouseEvent e) {
        // With no atoms, nothing picked, or a control point picked, the press is ignored and
        // grabbed stays as it was.
        if (this.context.getDocument().getAtoms().size() > 0
                && this.context.getDocument().getSelection().getPickedItem() != null
                && !(this.context.getDocument().getSelection().getPickedItem() instanceof ControlPoint)) {
            this.grabbed = (Bond) this.context.getDocument().getSelection().getPickedItem();
            this.context.getDocument().getSelection().setStartPoint(GeometryUtils.toPoint2f(this.grabbed.getMidpoint()));
            this.context.repaintAll();
        }
    }

    @Override
    protected final void onMouseReleased(MouseEvent e) {
        // A control point under the pointer takes priority: inline editing starts on it, and
        // grabbed and the start and end points are left untouched.
        if (this.context.getDocument().getSelection().getPickedItem() != null
                && this.context.getDocument().getSelection().getPickedItem() instanceof ControlPoint) {
            this.context.getInlineEditController().startEdit(
                    (ControlPoint) this.context.getDocument().getSelection().getPickedItem(),
                    ((ControlPoint) this.context.getDocument().getSelection().getPickedItem()).getTarget().getLinked(),
                    false);
        } else {
            this.context.getDocument().getMouseHandler().highlightBondAt(
                    this.snapToGrid(e.getX()), this.snapToGrid(e.getY()));
            // Reconnects only when a bond was grabbed on press and something is picked at release;
            // releasing over empty space just cancels.
            if (this.grabbed != null && this.context.getDocument().getSelection().getPickedItem() != null) {
                Bond selected = (Bond) this.context.getDocument().getSelection().getPickedItem();
                this.context.getDocument().getSketchController().reconnectBond(this.grabbed, selected);
            }
            // Clearing grabbed and both points ends the drag, so later drags do nothing until a
            // new press, and the rubber line is gone on repaint.
            this.grabbed = null;
            this.context.getDocument().getSelection().setStartPoint(null);
            this.context.getDocument().getSelection().setEndPoint(null, false);
            this.context.repaintAll();
        }
    }

    /**
     * Double clicks and key events have no effect in this tool.
     */
    @Override
    protected final void onDoubleClick() {
    }

    @Override
    protected final void onKeyPressed(KeyEvent e) {
    }

    @Override
    protected final void onKeyReleased(KeyEvent e) {
    }
}
