package unnamed;

/**
 * Removes an arc.
 */
public class RemoveArcCommand extends Command {
	private Arc arc;

	public RemoveArcCommand(SketcherApp context, Arc arc) {
		super(context);
		this.arc = arc;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
