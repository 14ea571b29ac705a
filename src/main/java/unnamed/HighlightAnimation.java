package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The animation to hightlight a drawable
 */
final class HighlightAnimation implements Runnable {

    /**
     * The progress of this step, set as the overlay's progress and used to shrink the repaint
     * area.
     */
    private final float fraction;
    // reference to the overlay instance
    private FadeEffect owner;

    /**
     * Creates the animation step for the overlay
     * 
     * @param overlay
     *            a reference to the overlay
     * @param flength
     *            the progress fraction of this step
     */
    HighlightAnimation(final FadeEffect overlay, final float flength) {
        this.owner = overlay;
        this.fraction = flength;
    }

    @Override
    public final void run() {
        // set the fraction and repaint
        owner.progress = fraction;
        // repaint
        if (owner.clipBounds != null) {
            owner.app.getWindowHost().getCanvas().repaint(owner.clipBounds);
        }
        // The area is the image padded by 4 on each side across and 3 above and below. The
        // translation adds nothing, since both products are zero.
        owner.clipBounds = new Rectangle(owner.origin.x - 4, owner.origin.y - 3, owner.snapshot.getWidth() + 4 * 2, owner.snapshot.getHeight() + 3 * 2);
        owner.clipBounds.translate(Math.round(fraction * (0 / 2)), Math.round(fraction * 0));
        // The size shrinks linearly: at fraction 0.25, a 108-wide area becomes 81.
        final float resizeFactor = 1F - fraction;
        owner.clipBounds.width = (int) (owner.clipBounds.width * resizeFactor);
        owner.clipBounds.height = (int) (owner.clipBounds.height * resizeFactor);
        owner.app.getWindowHost().getCanvas().repaint(owner.clipBounds);
    }
}
