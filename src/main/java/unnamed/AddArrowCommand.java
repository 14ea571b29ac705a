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

	/** The caller has added the lines; a redo adds them again. */
	public void execute() {
		// The contains check keeps the first execute after the caller's add from doubling the
		// lines.
		for (Object o : lines)
			if (!context.getDocument().getShapes().contains(o))
				context.getDocument().getShapes().add(o);
	}

	public void undo() {
		// removeAll drops every occurrence of each line.
		context.getDocument().getShapes().removeAll(lines);
	}
}
