package unnamed;

import java.util.ArrayList;

/**
 * Records lines that were added to the shape list.
 */
public class AddArrowCommand extends Command {
	private ArrayList lines;

	public AddArrowCommand(SketcherApp context, ArrayList lines) {
		super(context);
		this.lines = lines;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
