package gui.swing;

import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * The panel over the canvas that holds the overlay widgets and their bubble icons.
 */
public class OverlayPanel extends JComponent {

	private ArrayList bubbles;

	/**
	 * The page sides (north, west, south, east) that content lies beyond.
	 */
	private boolean[] outside = new boolean[4];

	public void setBubbles(ArrayList bubbles) {
		this.bubbles = bubbles;
	}

	/**
	 * Updates the bubble icons after bubbles were dismissed.
	 */
	public void refreshBubbles() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The highlight effect painted over the canvas, or null.
	 */
	private unnamed.FadeEffect effect;
	/**
	 * True while a drag snapshot of this panel is painted.
	 */
	private boolean capturing;

	public void setEffect(unnamed.FadeEffect effect) {
		this.effect = effect;
	}

	public void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}

	public void setOutside(boolean[] outside) {
		this.outside = outside;
	}

	/**
	 * @return whether content lies beyond any page side
	 */
	public boolean hasOutside() {
		return outside[0] || outside[1] || outside[2] || outside[3];
	}
}
