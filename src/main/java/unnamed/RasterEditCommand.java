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

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
