package unnamed;

import java.util.ArrayList;

/**
 * A list of commands done and undone as one step.
 */
public class CompositeCommand extends Command {
	private final ArrayList commands;

	public CompositeCommand(SketcherApp context, String description) {
		// The empty list can be filled later through getCommands.
		this(context, description, new ArrayList());
	}

	public CompositeCommand(SketcherApp context, String description, ArrayList commands) {
		super(context);
		this.description = description;
		this.commands = commands;
	}

	public ArrayList getCommands() {
		return commands;
	}

	public void execute() {
		// Children run in list order.
		for (int i = 0; i < commands.size(); i++)
			((Command) commands.get(i)).execute();
	}

	public void undo() {
		// Children are undone last first, so each one undoes from the state its own execute left.
		for (int i = commands.size() - 1; i >= 0; i--)
			((Command) commands.get(i)).undo();
	}

	/** Reverts parts that were already run (a trial placement), last first. */
	public void revert() {
		undo();
	}
}
