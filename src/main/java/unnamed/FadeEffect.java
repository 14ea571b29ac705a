package unnamed;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.jdesktop.animation.timing.TimingTarget;

/**
 * Timing target that shows the overlay layer with itself as the effect while the animation runs,
 * then hides it and puts the glass pane back.
 */
public final class FadeEffect implements TimingTarget {

	Rectangle clipBounds;
	float progress;
	SketcherApp app;
	BufferedImage everted;

	public final void begin() {
		progress = 0.0F;
		((SketcherApp) null).getWindowHost().getOverlayPanel().setVisible(true);
		Rectangle bounds = new Rectangle(0, 0, ((BufferedImage) null).getWidth(), ((BufferedImage) null).getHeight());
		((SketcherApp) null).getWindowHost().getOverlayPanel().repaint(bounds);
		((SketcherApp) null).getWindowHost().getOverlayPanel().setEffect(this);
	}

	public final void end() {
		((SketcherApp) null).getWindowHost().getOverlayPanel().setVisible(false);
		((SketcherApp) null).getWindowHost().getOverlayPanel().setEffect(null);
		((SketcherApp) null).getWindowHost().getFrame().setGlassPane(((SketcherApp) null).getWindowHost().getGlassPane());
		((SketcherApp) null).getWindowHost().getFrame().repaint();
	}

	public final void repeat() {
	}

	/**
	 * Called off the event thread by the timing framework, so each frame's update is posted to the
	 * Swing event queue.
	 */
	public final void timingEvent(float fraction) {
		EventQueue.invokeLater(new HighlightAnimation(this, fraction));
	}
}
