package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Image helpers for the drag snapshots.
 */
public final class ImageUtils {

	/**
	 * @return the document area just rendered, of the given size, on the given background
	 */
	public static BufferedImage captureArea(int width, int height, Color background) {
		BufferedImage image = ImageFactory.createBuffer(width, height);
		Graphics2D g = image.createGraphics();
		// A null background leaves the area transparent.
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		// The document renderer paints at its own coordinates; only what falls within width×height
		// is kept.
		SketcherApp.getInstance().getDocument().getRenderer().paint(g);
		g.dispose();
		return image;
	}

	public static BufferedImage toBufferedImage(Image image) {
		// Waits until a scaled image is fully produced, so its size is known.
		image = new ImageIcon(image).getImage();
		// ARGB keeps the transparency of the source image.
		BufferedImage buffer = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g = buffer.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return buffer;
	}
}
