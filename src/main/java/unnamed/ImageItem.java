package unnamed;

import javax.vecmath.Point2f;

/**
 * A raster image placed in the document, kept as packed pixels.
 */
public class ImageItem extends Bond2 {
	protected int[] pixels;
	protected int offset;
	protected int stride;

	public ImageItem(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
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
