package unnamed;

/**
 * Merges two linked handles.
 */
public class MergeAtomsCommand extends Command {
	private ControlPoint first;
	private ControlPoint second;

	public MergeAtomsCommand(SketcherApp context, ControlPoint first, ControlPoint second) {
		super(context);
		this.first = first;
		this.second = second;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
