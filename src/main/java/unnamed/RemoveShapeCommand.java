/*
 * Removes one shape in execute and adds it back in undo, overriding them directly.
 */
package unnamed;

/**
 * Undoable removal of a shape from the document.
 */
public class RemoveShapeCommand extends Command {
	private final GraphicShape field;

	public RemoveShapeCommand(SketcherApp context, GraphicShape field) {
		super(context);
		this.field = field;
	}

	@Override
	public void execute() {
		context.getDocument().getShapes().remove(field);
	}

	@Override
	public void undo() {
		// Adds the shape back with add, not at the index it was removed from.
		context.getDocument().getShapes().add(field);
	}
}
