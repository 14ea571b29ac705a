package unnamed;

import java.awt.image.BufferedImage;

/**
 * The canvas seen from a drag-image helper: it supplies the overlay window and a snapshot of the
 * item being shown.
 */
public class CanvasHost {
	private final SketcherApp context;
	private final Draggable item;

	public CanvasHost(SketcherApp context, Draggable item) {
		this.context = context;
		this.item = item;
	}

	public final PopupWindow createOverlay() {
		throw new UnsupportedOperationException();
	}

	public final BufferedImage captureSnapshot() {
		throw new UnsupportedOperationException();
	}
}
