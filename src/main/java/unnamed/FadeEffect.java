/*
 * Fades a snapshot of a drawable out over the overlay panel as a timing-framework target. begin
 * installs the effect on the overlay panel, each timingEvent queues a HighlightAnimation on the
 * event thread, and paint draws the snapshot at its canvas origin converted to overlay
 * coordinates. end removes the effect and puts the host's glass pane back on the frame.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.TimingTarget;

public final class FadeEffect implements TimingTarget {

	/**
	 * paint draws nothing while this is null.
	 */
	Rectangle clipBounds;
	/**
	 * Fade fraction read by paint.
	 */
	float progress;
	SketcherApp app;
	BufferedImage snapshot;
	/** The snapshot's place on the canvas. */
	Point origin;

	/** The effect highlights a snapshot of the host's drawable, over the drawable on the canvas. */
	public FadeEffect(SketcherApp app, DragImageSource host) {
		this.app = app;
		this.snapshot = host.captureSnapshot();
		this.origin = host.getSnapshotLocation();
	}

	/** Paints the image fading out over the area the animation repaints. */
	public final void paint(Graphics2D g) {
		if (clipBounds == null)
			return;
		Point p = SwingUtilities.convertPoint(app.getWindowHost().getCanvas(), origin, app.getWindowHost().getOverlayPanel());
		// Alpha is 1 - progress clamped at 0; for example progress 0.25 draws at alpha 0.75, and
		// progress above 1 draws fully transparent.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, 1f - progress)));
		g.drawImage(snapshot, p.x, p.y, null);
	}

	public final void begin() {
		progress = 0.0F;
		app.getWindowHost().getOverlayPanel().setVisible(true);
		// Only a snapshot-sized rectangle at the overlay's origin is repainted here.
		Rectangle bounds = new Rectangle(0, 0, snapshot.getWidth(), snapshot.getHeight());
		app.getWindowHost().getOverlayPanel().repaint(bounds);
		app.getWindowHost().getOverlayPanel().setEffect(this);
	}

	public final void end() {
		app.getWindowHost().getOverlayPanel().repaint();
		app.getWindowHost().getOverlayPanel().setEffect(null);
		app.getWindowHost().getFrame().setGlassPane(app.getWindowHost().getGlassPane());
		app.getWindowHost().getFrame().repaint();
	}

	public final void repeat() {
	}

	public final void timingEvent(float fraction) {
		EventQueue.invokeLater(new HighlightAnimation(this, fraction));
	}
}
