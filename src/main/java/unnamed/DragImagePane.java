package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A glass pane that draws a drag image centred on a point.
 */
@SuppressWarnings("serial")
public class DragImagePane extends JComponent {

	private BufferedImage image;
	private Point point = new Point();

	/**
	 * @param image the image to draw, or null for none
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	public void moveTo(Point point) {
		// The point is kept by reference, not copied.
		this.point = point;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			// The image is centred on the point. Example: a 40 by 20 image at (100,50) is drawn
			// from (80,40).
			g.drawImage(image, point.x - image.getWidth() / 2, point.y - image.getHeight() / 2, null);
		}
	}
}
