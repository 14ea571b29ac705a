package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An overlay widget on the overlay panel over the canvas.
 */
public abstract class CanvasItem extends JComponent {

	protected final SketcherApp app;
	/**
	 * The location the widget is laid out at.
	 */
	private Point homeLocation;

	protected CanvasItem(SketcherApp app) {
		this.app = app;
	}

	/**
	 * Builds the widget's contents; called once it is on the overlay panel.
	 */
	public void initialize() {
		throw new UnsupportedOperationException();
	}

	public void updateLayout() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the icon of the bubble that stands in for the hidden widget, or null when the widget
	 *         is always shown
	 */
	public Icon getBubbleIcon() {
		throw new UnsupportedOperationException();
	}

	public void setHomeLocation(int x, int y) {
		this.homeLocation = new Point(x, y);
	}

	public void refresh() {
		throw new UnsupportedOperationException();
	}

	public void update() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the name the widget is saved under in the workspace file
	 */
	public String getTitle() {
		throw new UnsupportedOperationException();
	}

	public boolean isSelectable() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the widget's handle area, in canvas coordinates
	 */
	public Rectangle getHandle() {
		throw new UnsupportedOperationException();
	}
}
