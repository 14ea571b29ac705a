package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Motion listener of a DragImageListener: begins the drag image after 5 pixels of movement, then moves it with the pointer.
 */
public class Tracker extends MouseMotionAdapter {

	private final DragImageListener selector;

	public Tracker(DragImageListener selector) {
		this.selector = selector;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Until the image begins, only the 5-pixel threshold is checked. The event that crosses it
		// starts the image without moving it.
		if (!selector.active) {
			if (selector.pressPoint != null && e.getPoint().distance(selector.pressPoint) > 5) {
				selector.begin(e);
			}
			return;
		}
		Point p = (Point) e.getPoint().clone();
		// Taken through screen coordinates, because the overlay and the source component may sit
		// in different parents.
		SwingUtilities.convertPointToScreen(p, e.getComponent());
		SwingUtilities.convertPointFromScreen(p, selector.overlay);
		selector.overlay.moveTo(p);
	}
}
