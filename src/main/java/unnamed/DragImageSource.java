package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jdesktop.animation.timing.Animator;

/**
 * The canvas seen from a drag-image helper: it supplies the overlay window and a snapshot of the
 * item being shown. Made for a hovered item, it starts a DragImageListener on the canvas, so a drag
 * there shows the item's image and, when it is let go, a snapshot fading out over the item.
 */
public class DragImageSource {
	private final SketcherApp context;
	private final Draggable item;
	/** The selector on the canvas, for the item hovered last. */
	private static DragImageListener attached;

	public DragImageSource(SketcherApp context, Draggable item) {
		this.context = context;
		this.item = item;
		DragImageListener selector = new DragImageListener(this);
		// The selector of the item hovered before is detached: one item's image is dragged at a time.
		if (attached != null) {
			// Both listeners must be removed: the old one and its tracker.
			context.getWindowHost().getCanvas().removeMouseListener(attached);
			context.getWindowHost().getCanvas().removeMouseMotionListener(attached.getTracker());
		}
		attached = selector;
		context.getWindowHost().getCanvas().addMouseListener(selector);
		context.getWindowHost().getCanvas().addMouseMotionListener(selector.getTracker());
		// When the image is let go, a snapshot of the item fades out over it.
		selector.addListener(e -> new Animator(400, new FadeEffect(context, this)).start());
	}

	/** The window's glass pane, which draws the drag image. */
	public final DragImagePane getOverlay() {
		return context.getWindowHost().getGlassPane();
	}

	/** The item drawn alone at the canvas scale. */
	public final BufferedImage captureSnapshot() {
		float scale = (float) AppSettings.scale.value;
		Rectangle2D r = item.getBounds();
		// There is a one-pixel margin on each side. Example: 50.2 wide at scale 2 gives
		// ceil(100.4) + 2 = 103 pixels.
		BufferedImage image = new BufferedImage((int) Math.ceil(r.getWidth() * scale) + 2,
				(int) Math.ceil(r.getHeight() * scale) + 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// The transforms apply in reverse order, so the bounds' top-left lands at pixel (1,1),
		// inside the margin.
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
		// The −1 matches the one-pixel margin of the snapshot. Casting truncates here, while the
		// size above rounds up.
		return new Point((int) (item.getBounds().getX() * scale) - 1, (int) (item.getBounds().getY() * scale) - 1);
	}
}
