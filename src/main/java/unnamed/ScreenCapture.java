/*
 * Mouse adapter that drags a picture across a glass-pane overlay and reports the drop to
 * listeners. startCapture builds the snapshot once per drag, shows the overlay and moves the image
 * to the pointer. mouseReleased ends a drag: it hides the overlay, discards the snapshot, sends a
 * CaptureEvent carrying the button and the screen release point to each listener in the order
 * added, and resets the drag state. The owned tracker is a DragMotionListener bound to this
 * object.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public final class ScreenCapture extends MouseAdapter {
	private final DragMotionListener tracker;
	private final List listeners;
	final SketcherApp frame;
	final int button;
	final DragImagePane overlay;
	BufferedImage snapshot;

	boolean captured;
	boolean dragged;
	Point pressPoint;

	public ScreenCapture(SketcherApp frame, int button) {
		this.frame = frame;
		this.overlay = frame.getWindowHost().getGlassPane();
		this.button = button;
		this.listeners = new ArrayList();
		this.tracker = new DragMotionListener(this);
	}

	/**
	 * Null candidates are ignored; adding one listener twice notifies it twice.
	 */
	public final void addListener(CaptureListener candidate) {
		if (candidate != null) {
			listeners.add(candidate);
		}
	}

	public final DragMotionListener getTracker() {
		return tracker;
	}

	public final void startCapture(MouseEvent event) {
		dragged = true;
		Component visual = event.getComponent();
		// The snapshot is built only on the first call of a drag and reused until release clears
		// it.
		if (snapshot == null) {
			// Any button other than BUTTON3 copies the overlay layer at the source component's size,
			// with capturing switched on only while painting.
			if (button != MouseEvent.BUTTON3) {
				this.snapshot = ImageFactory.createBuffer(visual.getWidth(), visual.getHeight());
				Graphics g = snapshot.getGraphics();
				frame.getWindowHost().getOverlayPanel().setCapturing(true);
				if (frame.getWindowHost().getOverlayPanel().isVisible()) {
					frame.getWindowHost().getOverlayPanel().paint(g);
				}
				frame.getWindowHost().getOverlayPanel().setCapturing(false);
				g.dispose();
			} else {
				// Render the document without background and shrink it to at most 300 pixels per side
				Color previous = AppSettings.colorBackground.color;
				AppSettings.colorBackground.color = null;
				new Animation(frame.getWindowHost().getCanvas().getWidth(), frame.getWindowHost().getCanvas().getHeight()).build().run();
				snapshot = ImageUtils.captureArea(frame.getWindowHost().getCanvas().getWidth(), frame.getWindowHost().getCanvas().getHeight(), frame.getWindowHost().getCanvas().getBackground());
				// Example: a 900 by 600 canvas gives scale max(2, 3) = 3 and a 300 by 200 image;
				// images no larger than 300 on either side stay unscaled.
				double scale = Math.max(snapshot.getHeight()/300.0, snapshot.getWidth()/300.0);
				if (scale > 1) {
					snapshot = ImageUtils.toBufferedImage(snapshot.getScaledInstance((int) Math.round(snapshot.getWidth()/scale), (int) Math.round(snapshot.getHeight()/scale), Image.SCALE_SMOOTH));
				}
				// The previous background colour is restored once the snapshot exists.
				AppSettings.colorBackground.color = previous;
			}
		}
		overlay.setVisible(true);
		// The event's point is cloned so the coordinate conversions do not alter the event.
		Point p = (Point) event.getPoint().clone();
		SwingUtilities.convertPointToScreen(p, visual);
		SwingUtilities.convertPointFromScreen(p, overlay);
		overlay.setImage(snapshot);
		overlay.moveTo(p);
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.pressPoint = event.getPoint();
	}

	@Override
	public final void mouseReleased(MouseEvent event) {

		// A release without a preceding startCapture does nothing.
		if (dragged) {
			Component source = event.getComponent();
			Point ref1 = (Point) event.getPoint().clone();
			SwingUtilities.convertPointToScreen(ref1, source);
			// ref2 keeps the screen coordinates for listeners while ref1 is converted into overlay
			// coordinates.
			Point ref2 = (Point) ref1.clone();
			SwingUtilities.convertPointFromScreen(ref1, overlay);
			overlay.setImage(null);
			overlay.moveTo(ref1);
			overlay.setVisible(false);
			snapshot = null;
			CaptureEvent e = new CaptureEvent(button, ref2);
			for (Object current : listeners) {
				((CaptureListener) current).onCapture(e);
			}

			if (frame.getInteractionController().getMode() == frame.getInteractionController().getSelectMode()) {
				frame.getInteractionController().getSelectMode().clearDragged(false);
			}
			dragged = false;
			captured = false;
			pressPoint = null;
		}
	}
}
