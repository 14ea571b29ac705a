package unnamed;

/**
 * Told where a ScreenCapture or DragImageListener drag was released.
 */
public interface CaptureListener {

	/**
	 * Called when a drag is released, with its point in screen coordinates.
	 */
	void onCapture(CaptureEvent e);
}
