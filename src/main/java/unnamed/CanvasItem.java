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
	}

	/**
	 * Sizes the widget to its contents.
	 */
	public void updateLayout() {
		setSize(getPreferredSize());
	}

	/**
	 * @return the icon of the bubble that stands in for the hidden widget, or null when the widget
	 *         is always shown
	 */
	public Icon getBubbleIcon() {
		return null;
	}

	public void setHomeLocation(int x, int y) {
		this.homeLocation = new Point(x, y);
	}

	/**
	 * Brings the widget's contents up to date with the document.
	 */
	public void refresh() {
	}

	/**
	 * Brings the widget's contents up to date with the settings.
	 */
	public void update() {
	}

	/**
	 * @return the name the widget is saved under in the workspace file
	 */
	public abstract String getTitle();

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
