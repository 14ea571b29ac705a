package unnamed;

import java.util.ArrayList;

/**
 * Adds the molecules of a new residue sequence.
 */
public class AddSequenceCommand extends Command {
	private ArrayList molecules;

	public AddSequenceCommand(SketcherApp context, ArrayList molecules) {
		super(context);
		this.molecules = molecules;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
