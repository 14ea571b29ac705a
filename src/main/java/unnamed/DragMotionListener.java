/*
 * Handles drag events from a component owned by a ScreenCapture, reading and updating that owner's
 * shared fields (captured, button, dragged, pressPoint, snapshot) and moving its overlay to follow
 * the pointer. If the owner's button is not BUTTON3, the drag starts a capture through
 * startCapture once the pointer is more than 5 pixels from the press point. After that, the drop
 * cursor is swapped in or out as the pointer crosses the canvas's visible area. BUTTON3 drags are
 * handled only in select mode, where they can start a capture far outside the canvas or show the
 * drop cursor over selectable overlay widgets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Mouse motion listener that tracks a drag and switches to the drop cursor over valid targets.
 */
public final class DragMotionListener extends MouseMotionAdapter {

    private ScreenCapture owner;
    /**
     * Cursor saved before the overlay switches to the drop cursor, so it can be restored later. In
     * the non-BUTTON3 path, a null value also means the pointer was last seen outside the canvas's
     * visible rectangle.
     */
    private java.awt.Cursor originalCursor;

    public DragMotionListener(ScreenCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseDragged(java.awt.event.MouseEvent e) {
        // Once the owner reports a finished capture, every further drag event is ignored.
        if (owner.captured) {
            return;
        }
        if (owner.button != MouseEvent.BUTTON3) {
            if (!owner.dragged) {
                // The threshold keeps small jitter from starting a capture. A press at (100, 100)
                // followed by a drag to (104, 103) is exactly 5 pixels away, which is not more
                // than 5, so it is ignored. A null press point also blocks it.
                if (owner.pressPoint == null || !(e.getPoint().distance(owner.pressPoint) > 5)) {
                    return;
                }
                owner.startCapture(e);
            }
            Component component = e.getComponent();
            // Points are cloned because the SwingUtilities conversions rewrite their argument in
            // place. One copy becomes canvas-relative for the hit test and the other stays in
            // screen coordinates.
            Point screenPoint = (Point) e.getPoint().clone();
            SwingUtilities.convertPointToScreen(screenPoint, component);
            Point canvasPoint = (Point) screenPoint.clone();
            SwingUtilities.convertPointFromScreen(canvasPoint,
                    owner.frame.getWindowHost().getCanvas());
            // Each branch fires only on a change of state. The cursor is therefore swapped once on
            // entering the visible canvas area and restored once on leaving it, not on every
            // event.
            if (originalCursor == null && owner.frame.getWindowHost().getCanvas().getVisibleRect().contains(canvasPoint)) {
                originalCursor = owner.frame.getWindowHost().getFrame().getCursor();
                owner.overlay.setCursor(DragSource.DefaultCopyDrop);
            } else if (originalCursor != null && !owner.frame.getWindowHost().getCanvas().getVisibleRect().contains(canvasPoint)) {
                owner.overlay.setCursor(originalCursor);
                originalCursor = null;
            }
            // From here on screenPoint is overlay-relative, so it must not be read as a screen
            // point again.
            SwingUtilities.convertPointFromScreen(screenPoint, owner.overlay);
            owner.overlay.moveTo(screenPoint);
            return;
        }
        // Reached only for BUTTON3 drags. If the current mode is not the select mode object, the
        // event does nothing.
        if (owner.frame.getInteractionController().getMode() == owner.frame.getInteractionController().getSelectMode()) {
            Component component = e.getComponent();
            Point screenPoint = (Point) e.getPoint().clone();
            SwingUtilities.convertPointToScreen(screenPoint, component);
            Point canvasPoint = (Point) screenPoint.clone();
            SwingUtilities.convertPointFromScreen(canvasPoint,
                    owner.frame.getWindowHost().getCanvas());
            // Before any drag has started, a capture begins only when all of these hold: a
            // selection exists, the select mode is translating, and the pointer lies more than 50
            // pixels from the visible canvas rectangle by GeometryUtils' measure. The canvas is
            // scrolled toward the point before the capture starts.
            if (!owner.dragged && owner.frame.getSelectionOverlay().hasSelection() &&
                    GeometryUtils.getPointRectangleDistance(owner.frame.getWindowHost().getCanvas().getVisibleRect(), canvasPoint) > 50 &&
                    owner.frame.getInteractionController().getSelectMode().getDragMode() == DragMode.TRANSLATE) {
                owner.frame.getInteractionController().getSelectMode().scrollToPoint(canvasPoint);
                owner.startCapture(e);
                return;
            }
            if (owner.dragged) {
                boolean onCursor = false;
                Point canvasRelative = (Point) screenPoint.clone();
                SwingUtilities.convertPointFromScreen(canvasRelative,
                        owner.frame.getWindowHost().getCanvas());
                // Inside the canvas bounds, each overlay widget with non-null bounds is
                // hit-tested. Outside them, the drag is handed back to the canvas.
                if (owner.frame.getWindowHost().getCanvas().contains(canvasRelative)) {
                    for (OverlayWidget item : (ArrayList<OverlayWidget>) owner.frame.getOverlayManager().getWidgets()) {
                        if (item.getBounds() != null) {
                            Point hitPoint = (Point) screenPoint.clone();
                            // Element widgets are tested against their label component and other
                            // widgets against themselves. The component test counts only for
                            // visible widgets, while the handle test uses the canvas-relative
                            // point whatever the visibility.
                            if (item instanceof ElementWidget) {
                                ElementWidget labelItem = (ElementWidget) item;
                                SwingUtilities.convertPointFromScreen(hitPoint, labelItem.getLabelComponent());
                                if ((item.isVisible() && labelItem.getLabelComponent().contains(hitPoint)) ||
                                        item.getHandle().contains(canvasRelative)) {
                                    if (item.isSelectable()) {
                                        onCursor = true;
                                        // The comparison keeps originalCursor from being
                                        // overwritten with the drop cursor itself when several
                                        // widgets or consecutive events hit.
                                        if (owner.overlay.getCursor() != DragSource.DefaultCopyDrop) {
                                            originalCursor = owner.frame.getWindowHost().getFrame().getCursor();
                                            owner.overlay.setCursor(DragSource.DefaultCopyDrop);
                                        }
                                    }
                                }
                            } else {
                                SwingUtilities.convertPointFromScreen(hitPoint, item);
                                if ((item.isVisible() && item.contains(hitPoint)) ||
                                        item.getHandle().contains(canvasRelative)) {
                                    if (item.isSelectable()) {
                                        onCursor = true;
                                        if (owner.overlay.getCursor() != DragSource.DefaultCopyDrop) {
                                            originalCursor = owner.frame.getWindowHost().getFrame().getCursor();
                                            owner.overlay.setCursor(DragSource.DefaultCopyDrop);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Leaving the canvas marks the drag and restores the saved cursor. It also
                    // clears the snapshot and the glass pane image, then forwards the event so the
                    // canvas carries on with the drag itself.
                    owner.dragged = true;
                    owner.overlay.setCursor(originalCursor);
                    originalCursor = null;
                    owner.snapshot = null;
                    owner.frame.getWindowHost().getGlassPane().setImage(null);
                    owner.frame.getWindowHost().getCanvas().dispatchMouse(e);
                    onCursor = false;
                }
                // With no selectable widget under the pointer, the saved cursor is restored.
                // originalCursor is not cleared here and may already be null.
                if (!onCursor) {
                    owner.overlay.setCursor(originalCursor);
                }
                SwingUtilities.convertPointFromScreen(screenPoint, owner.overlay);
                owner.overlay.moveTo(screenPoint);
            }
        }
    }
}
