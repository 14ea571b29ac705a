package unnamed;

import java.awt.Cursor;

/**
 * Sets the canvas cursor and holds the cursors the tools use.
 */
public class CursorManager {

	public static final Cursor crosshairCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor pointingHandCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	/**
	 * Custom cursors; null until they are built from their images.
	 */
	public static Cursor openHandCursor;
	public static Cursor closedHandCursor;
	public static Cursor resizeCursor;
	public static Cursor rotateCursor;
	public static Cursor lassoCursor;
	public static Cursor openHand3DCursor;
	public static Cursor closedHand3DCursor;

	private final SketcherApp app;

	public CursorManager(SketcherApp app) {
		this.app = app;
	}

	public void setCursor(Cursor cursor) {
		app.getWindowHost().getCanvas().setCursor(cursor);
	}

	public void open() {
		throw new UnsupportedOperationException();
	}
}
