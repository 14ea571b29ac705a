/*
 * execute adds the stored x and y offset to the arc's position and undo subtracts it, so each
 * execute followed by undo returns the arc to where it started.
 */
package unnamed;

/**
 * Moves an arc by an offset.
 */
public class MoveArcCommand extends Command {
	private Arc arc;
	private float dx;
	private float dy;

	public MoveArcCommand(SketcherApp context, Arc arc, float dx, float dy) {
		super(context);
		this.arc = arc;
		this.dx = dx;
		this.dy = dy;
	}

	public void execute() {
		arc.setPosition(arc.getPosition().x + dx, arc.getPosition().y + dy);
	}

	public void undo() {
		arc.setPosition(arc.getPosition().x - dx, arc.getPosition().y - dy);
	}
}
