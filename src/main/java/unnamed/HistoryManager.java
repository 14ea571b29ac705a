package unnamed;

import java.util.ArrayDeque;

/**
 * The undo history: stacks of commands that have already been executed.
 */
public class HistoryManager {
	private final SketcherApp context;
	/**
	 * Deques, so that peek() returns null when a stack is empty.
	 */
	private final ArrayDeque undoStack = new ArrayDeque();
	private final ArrayDeque redoStack = new ArrayDeque();
	/**
	 * Set only through the setters below; pushing or popping a stack never changes these flags.
	 */
	private boolean undoEnabled;
	private boolean redoEnabled;

	public HistoryManager(SketcherApp context) {
		this.context = context;
	}

	/**
	 * Records a command that has already been executed; the redo stack is cleared.
	 */
	public void add(Command command, boolean updateState) {
		undoStack.push(command);
		// A newly recorded command ends the undone branch, so nothing can be redone after it.
		redoStack.clear();
		if (updateState)
			context.updateUndoState();
	}

	public void undo() {
		if (undoStack.isEmpty())
			return;
		Command command = (Command) undoStack.pop();
		// The selection is emptied first, so no selection is carried across the state change.
		context.getSelectionOverlay().clearSelection(true);
		command.undo();
		// The command moves between the two stacks, so it sits on only one of them at a time.
		redoStack.push(command);
		context.updateUndoState();
	}

	public void redo() {
		if (redoStack.isEmpty())
			return;
		Command command = (Command) redoStack.pop();
		context.getSelectionOverlay().clearSelection(true);
		command.redo();
		undoStack.push(command);
		context.updateUndoState();
	}

	public ArrayDeque getUndoStack() {
		return undoStack;
	}

	public ArrayDeque getRedoStack() {
		return redoStack;
	}

	public void setUndoEnabled(boolean undoEnabled) {
		this.undoEnabled = undoEnabled;
	}

	public void setRedoEnabled(boolean redoEnabled) {
		this.redoEnabled = redoEnabled;
	}

	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	public boolean isRedoEnabled() {
		return redoEnabled;
	}
}
