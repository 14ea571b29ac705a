package unnamed;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.event.InputEvent;
import java.util.List;

/**
 * Subclass of {@link DragGestureEvent} which allows to provide a fallback event if no trigger event
 * can be determined.
 */
public final class DragEventWithFallback extends DragGestureEvent {
	private final InputEvent fallbackEvent;

	public DragEventWithFallback(DragGestureRecognizer rec, int action, Point ori, List evt,
			InputEvent fallbackEvent) {
		// Always creates a copy gesture; the action argument is not passed on.
		super(rec, DnDConstants.ACTION_COPY, ori, evt);
		this.fallbackEvent = fallbackEvent;
	}

	/**
	 * Returns the fallback event if the superclass has no trigger event.
	 * @see java.awt.dnd.DragGestureEvent#getTriggerEvent()
	 */
	@Override
	public final InputEvent getTriggerEvent() {
		// Falls back only when the superclass has no trigger event; otherwise the real trigger
		// wins.
		if (super.getTriggerEvent() == null) {
			return fallbackEvent;
		} else {
			return super.getTriggerEvent();
		}
	}
}
