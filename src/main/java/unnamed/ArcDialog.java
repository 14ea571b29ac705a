package unnamed;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Property dialog of an arc (mass, state or attribute mark): its offset from its owner, changed as
 * an undoable move.
 */
public class ArcDialog {

	private final SketcherApp context;
	private final Arc arc;

	public ArcDialog(SketcherApp context, Arc arc) {
		this.context = context;
		this.arc = arc;
		final float ox = arc.getPosition().x - arc.getOwner().getPosition().x;
		final float oy = arc.getPosition().y - arc.getOwner().getPosition().y;
		final JTextField x = new JTextField(String.valueOf(ox), 8);
		final JTextField y = new JTextField(String.valueOf(oy), 8);
		AtomDialog.show(context, "Arc Properties", new String[] { "Offset X", "Offset Y" }, new JComponent[] { x, y }, e -> {
			// The move is the difference from the offset shown at opening; changing (0, -10) to
			// (0, -20) moves by dy = -10. An unreadable field keeps its axis.
			final float dx = AtomDialog.number(x, ox) - ox, dy = AtomDialog.number(y, oy) - oy;
			// With no change, nothing is recorded.
			if (dx != 0 || dy != 0) {
				final Command command = new MoveArcCommand(context, arc, dx, dy);
				// Executed first, because record() expects an edit already made.
				command.execute();
				AtomDialog.record(context, command);
			}
		});
	}
}
