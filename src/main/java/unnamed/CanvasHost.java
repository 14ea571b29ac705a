package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * The canvas seen from a drag-image helper: it supplies the overlay window and a snapshot of the
 * item being shown. Made for a hovered item, it starts a RegionSelector on the canvas, so a drag
 * there shows the item's image and tells the selector's listeners where it was released.
 */
public class CanvasHost {
	private final SketcherApp context;
	private final Draggable item;

	public CanvasHost(SketcherApp context, Draggable item) {
		this.context = context;
		this.item = item;
		RegionSelector selector = new RegionSelector(this);
		context.getWindowHost().getCanvas().addMouseListener(selector);
		context.getWindowHost().getCanvas().addMouseMotionListener(selector.getTracker());
	}

	/** The window's glass pane, which draws the drag image. */
	public final PopupWindow createOverlay() {
		return context.getWindowHost().getGlassPane();
	}

	/** The item drawn alone at the canvas scale. */
	public final BufferedImage captureSnapshot() {
		float scale = (float) AppSettings.scale.value;
		Rectangle2D r = item.getBounds();
		BufferedImage image = new BufferedImage((int) Math.ceil(r.getWidth() * scale) + 2,
				(int) Math.ceil(r.getHeight() * scale) + 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.translate(1, 1);
		g.scale(scale, scale);
		g.translate(-r.getX(), -r.getY());
		item.draw(g);
		g.dispose();
		return image;
	}

	/** Where the snapshot's top-left corner lies on the canvas. */
	public final Point getSnapshotLocation() {
		float scale = (float) AppSettings.scale.value;
		return new Point((int) (item.getBounds().getX() * scale) - 1, (int) (item.getBounds().getY() * scale) - 1);
	}
}
