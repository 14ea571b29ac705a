package unnamed;

import java.util.ArrayList;

/**
 * Attaches a template fragment to the given atoms and shapes.
 */
public class AddFragmentCommand extends Command {
	private FragmentData template;
	private ArrayList atoms;
	private ArrayList shapes;

	public AddFragmentCommand(SketcherApp context, FragmentData template, ArrayList atoms, ArrayList shapes) {
		super(context);
		this.template = template;
		this.atoms = atoms;
		this.shapes = shapes;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
