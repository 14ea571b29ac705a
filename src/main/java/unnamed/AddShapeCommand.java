package unnamed;

/**
 * Records a shape that was added to the shape list.
 */
public class AddShapeCommand extends Command {
	private Bond2 shape;

	public AddShapeCommand(SketcherApp context, Bond2 shape) {
		super(context);
		this.shape = shape;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
