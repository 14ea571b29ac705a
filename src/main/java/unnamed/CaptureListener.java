package unnamed;

/**
 * Told where a ScreenCapture or RegionSelector drag was released.
 */
public interface CaptureListener {

	void onCapture(CaptureEvent e);
}
