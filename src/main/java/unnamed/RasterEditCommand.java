package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Records an edit of the pixels of an image shape.
 */
public class RasterEditCommand extends Command {
	private int[] pixels;
	private Rectangle2D bounds;
	private int offset;
	private int stride;
	private ImageItem image;

	public RasterEditCommand(SketcherApp context, int[] pixels, Rectangle2D bounds, int offset, int stride, ImageItem image) {
		super(context);
		this.pixels = pixels;
		this.bounds = bounds;
		this.offset = offset;
		this.stride = stride;
		this.image = image;
	}

	/** Swaps the image's pixels, offset, stride and bounds with the kept ones; doing it again undoes it. */
	public void execute() {
		// Pixels, offset and stride are swapped as a set, since offset and stride index into that
		// same array.
		int[] p = image.pixels;
		image.pixels = pixels;
		pixels = p;
		int o = image.offset;
		image.offset = offset;
		offset = o;
		int s = image.stride;
		image.stride = stride;
		stride = s;
		// The current bounds are read before the points are set, so the old bounds are kept for
		// the next swap.
		Rectangle2D b = image.getBounds();
		image.setStartPoint(new javax.vecmath.Point2f((float) bounds.getMinX(), (float) bounds.getMinY()));
		image.setEndPoint(new javax.vecmath.Point2f((float) bounds.getMaxX(), (float) bounds.getMaxY()));
		bounds = b;
	}

	public void undo() {
		execute();
	}
}
