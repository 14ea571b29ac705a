package unnamed;

/**
 * Records a text label added for an atom.
 */
public class AddTextCommand extends Command {
	private TextLabel label;

	public AddTextCommand(SketcherApp context, TextLabel label) {
		super(context);
		this.label = label;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
