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

	/** The label is laid out from its atom's symbol and label position, which keep it; the document lists no labels. */
	public void execute() {
	}

	/**
	 * Nothing to remove: the label stays with its atom.
	 */
	public void undo() {
	}
}
