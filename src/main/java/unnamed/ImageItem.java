package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.vecmath.Point2f;

/**
 * A raster image placed in the document, kept as packed pixels.
 */
public class ImageItem extends GraphicShape {
	protected int[] pixels;
	protected int offset;
	protected int stride;

	public ImageItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	/** The pixels scaled into the box, when there are any. */
	@Override
	public void paintContent(Graphics2D g) {
		if (pixels == null) {
			super.paintContent(g);
			return;
		}
		// Rows follow from the array length; e.g. 600 pixels, offset 0 and stride 20 give 30 rows,
		// and a partial last row is dropped.
		int h = (pixels.length - offset) / stride;
		BufferedImage image = new BufferedImage(stride, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, stride, h, pixels, offset, stride);
		Rectangle2D r = getBounds();
		// Stretched to the item's bounds, truncated to whole pixels.
		g.drawImage(image, (int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight(), null);
	}

	@Override
	public GraphicShape copy() {
		ImageItem c = (ImageItem) super.copy();
		// Cloned, so the copy never shares its pixel array with this item.
		c.pixels = pixels != null ? pixels.clone() : null;
		return c;
	}

	public int[] getPixels() {
		return pixels;
	}

	/** Index of the first pixel in the array. */
	public int getOffset() {
		return offset;
	}

	/** Pixels per row in the array. */
	public int getStride() {
		return stride;
	}
}
