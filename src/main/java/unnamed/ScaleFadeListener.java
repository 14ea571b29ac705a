/*
 * Timer listener for an AnimatedTreeUI fade: each tick shrinks the progress, then either ends the
 * animation and stops the timer or paints a frame, and always repaints the tree.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleFadeListener implements ActionListener {
	private AnimatedTreeUI owner;

	private ScaleFadeListener(AnimatedTreeUI owner, byte autoboxObject) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// A progress of 1.0 becomes 0.66, then about 0.44, so it only nears zero.
		owner.animationProgress *= 0.66F;

		if (AnimatedTreeUI.isAnimationDone(owner)) {
			owner.animationState = AnimationState.NOT_ANIMATING;
			owner.animationTimer.stop();
		} else {
			owner.paintAnimationFrame();
		}

		owner.getTree().repaint();
	}

	ScaleFadeListener(AnimatedTreeUI owner) {
		this(owner, (byte) 0);
	}
}
