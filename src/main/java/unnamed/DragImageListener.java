/*
 * Mouse listener that shows a drag image on the window's glass pane and reports where the drag
 * ended. begin marks a drag active, takes a snapshot from the source once per drag and shows it at
 * the pointer. mouseReleased acts only after begin. It hides the overlay, drops the snapshot so
 * the next drag captures a fresh one, and passes the release point to each listener.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Mouse listener that shows a drag image overlay and notifies listeners on release.
 */
public final class DragImageListener extends MouseAdapter {

    private final Tracker tracker;
    final DragImagePane overlay;
    private final List listeners;
    private BufferedImage snapshot;
    /**
     * Set by begin and cleared at the end of mouseReleased; a release without begin does nothing.
     */
    boolean active;
    Point pressPoint;
    private final DragImageSource host;

    public DragImageListener(DragImageSource host) {
        this.host = host;
        this.overlay = host.getOverlay();
        this.listeners = new ArrayList();
        this.tracker = new Tracker(this);
    }

    public final void addListener(CaptureListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public final Tracker getTracker() {
        return this.tracker;
    }

    public final void begin(MouseEvent e) {
        this.active = true;
        Component component = e.getComponent();
        if (this.snapshot == null) {
            // Taken only when none is held, so repeated begin calls within one drag reuse the
            // first image.
            this.snapshot = this.host.captureSnapshot();
        }
        this.overlay.setVisible(true);
        Point screenPoint = (Point) e.getPoint().clone();
        // The event point is moved from the source component into screen coordinates and then into
        // the overlay's, because the overlay may be placed differently from the canvas.
        SwingUtilities.convertPointToScreen(screenPoint, component);
        SwingUtilities.convertPointFromScreen(screenPoint, this.overlay);
        this.overlay.setImage(this.snapshot);
        this.overlay.moveTo(screenPoint);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        this.pressPoint = e.getPoint();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (!this.active) {
            return;
        }
        Component component = e.getComponent();
        Point screenPoint = (Point) e.getPoint().clone();
        SwingUtilities.convertPointToScreen(screenPoint, component);
        // Copied before the conversion into overlay coordinates, which changes the point in place;
        // listeners get the point in screen coordinates.
        Point releasePoint = (Point) screenPoint.clone();
        SwingUtilities.convertPointFromScreen(screenPoint, this.overlay);
        this.overlay.setImage(null);
        this.overlay.moveTo(screenPoint);
        this.overlay.setVisible(false);
        // Cleared so the next begin captures a new snapshot rather than reusing this one.
        this.snapshot = null;
        CaptureEvent captureEvent = new CaptureEvent(releasePoint);
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((CaptureListener) iterator.next()).onCapture(captureEvent);
        }
        // Reset only after every listener has run, so a listener still sees active as true.
        this.active = false;
        this.pressPoint = null;
    }
}
