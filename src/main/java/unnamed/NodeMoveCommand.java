package unnamed;

/**
 * Moves an arc by an offset.
 */
public class NodeMoveCommand extends Command {
	private Arc arc;
	private float dx;
	private float dy;

	public NodeMoveCommand(SketcherApp context, Arc arc, float dx, float dy) {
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
