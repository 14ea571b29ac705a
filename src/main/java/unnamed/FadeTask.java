package unnamed;

import java.awt.EventQueue;
import java.awt.geom.AffineTransform;

/**
 * Fades a Spinner in and spins it, or fades it out and hides it.
 */
public class FadeTask implements Runnable {

	private final Spinner spinner;
	private final boolean fadeIn;

	public FadeTask(Spinner spinner, boolean fadeIn) {
		this.spinner = spinner;
		this.fadeIn = fadeIn;
	}

	/**
	 * Fading in, it turns the ring a step and raises the alpha each frame until interrupted;
	 * fading out, it lowers the alpha to 0, then hides the spinner and stops trapping clicks.
	 */
	@Override
	public void run() {
		final Spinner s = spinner;
		try {
			if (fadeIn) {
				s.animating = true;
				while (!Thread.currentThread().isInterrupted()) {
					// Each frame turns the ring by a full turn divided by shapeCount, around the
					// spinner's centre; with 12 shapes that is 30 degrees.
					AffineTransform turn = AffineTransform.getRotateInstance(2 * Math.PI / s.shapeCount, s.getWidth() / 2.0, s.getHeight() / 2.0);
					for (int i = 0; i < s.shapes.length; i++)
						s.shapes[i].transform(turn);
					// Alpha rises by 25 per frame and stops at 255, which takes 11 frames from 0.
					s.alpha = Math.min(255, s.alpha + 25);
					s.repaint();
					// Integer division gives 62 ms, about 16 frames a second.
					Thread.sleep(1000 / 16);
				}
			} else {
				while (s.alpha > 0) {
					s.alpha = Math.max(0, s.alpha - 25);
					s.repaint();
					Thread.sleep(1000 / 16);
				}
			}
		} catch (InterruptedException e) {
			// stopAnimation interrupts the spinning; the fade-out task takes over
			return;
		}
		// Hiding runs on the event thread, and only after a fade-out that was not interrupted.
		if (!fadeIn)
			EventQueue.invokeLater(() -> {
				s.animating = false;
				s.setVisible(false);
				s.removeMouseListener(s);
			});
	}
}
