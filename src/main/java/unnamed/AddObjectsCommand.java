package unnamed;

import java.util.ArrayList;

/**
 * Adds several objects to the document as one step.
 */
public class AddObjectsCommand extends Command {
	private ArrayList objects;

	public AddObjectsCommand(SketcherApp context, ArrayList objects) {
		super(context);
		this.objects = objects;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
