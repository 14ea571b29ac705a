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

	/** Molecules, shapes, atoms and bonds are each added where they belong. */
	protected void edit() {
		// Objects of any other type are skipped without notice; shapes go straight into the
		// document's shape list.
		for (Object o : objects) {
			if (o instanceof Molecule)
				addMolecule((Molecule) o);
			else if (o instanceof GraphicShape)
				context.getDocument().getShapes().add(o);
			else if (o instanceof Atom)
				addAtom((Atom) o);
			else if (o instanceof Bond)
				addBond((Bond) o);
		}
	}
}
