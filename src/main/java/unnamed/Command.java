package unnamed;

import java.util.ArrayList;

/**
 * An undoable change to the document, kept in the undo history.
 */
public abstract class Command {
	protected final SketcherApp context;
	protected String description;

	protected Command(SketcherApp context) {
		this.context = context;
	}

	public abstract void execute();

	public abstract void undo();

	public void redo() {
		execute();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Describes the given items for an undo label, e.g. "2 molecules and 1 arrow".
	 */
	public static String describe(ArrayList atoms, ArrayList bonds, ArrayList shapes, ArrayList objects, ArrayList arcs) {
		throw new UnsupportedOperationException();
	}
}
