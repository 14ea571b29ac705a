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
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
