package unnamed;

/**
 * Undoable removal of a field shape from the document.
 */
public class FieldDelete extends Command {
	private final Bond2 field;

	public FieldDelete(SketcherApp context, Bond2 field) {
		super(context);
		this.field = field;
	}

	@Override
	public void execute() {
		context.getDocument().getShapes().remove(field);
	}

	@Override
	public void undo() {
		context.getDocument().getShapes().add(field);
	}
}
