package unnamed;

/**
 * Records a shape that was added to the shape list.
 */
public class AddShapeCommand extends Command {
	private GraphicShape shape;

	public AddShapeCommand(SketcherApp context, GraphicShape shape) {
		super(context);
		this.shape = shape;
	}

	/** The caller has added the shape; a redo adds it again. */
	public void execute() {
		// The caller has already added the shape, so the check keeps the first run from adding it
		// twice.
		if (!context.getDocument().getShapes().contains(shape))
			context.getDocument().getShapes().add(shape);
	}

	public void undo() {
		context.getDocument().getShapes().remove(shape);
	}
}
