package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Ticks the dash phase of the selection outline and repaints the selection edges on each tick.
 */
public class AnimationDriver implements ActionListener {
	final SelectionOverlay owner;
	float dashPhase;
	private final Timer timer = new Timer(100, this);

	public AnimationDriver(SelectionOverlay owner) {
		this.owner = owner;
	}

	public final void start() {
		timer.start();
	}

	public final void stop() {
		timer.stop();
	}

	public final void actionPerformed(ActionEvent e) {
		// The phase steps 0 to 9, one step per 100 ms tick, so the dash pattern repeats each
		// second.
		dashPhase = (dashPhase + 1) % 10;
		new SelectionRepainter(this).run();
	}
}
