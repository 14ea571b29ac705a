package unnamed;

import java.util.ArrayList;

/**
 * Adds pasted copies of fragments and objects to the document as one undoable step.
 */
public class PasteCommand extends Command {

	private final ArrayList<Molecule> fragments;
	private final ArrayList<GraphicShape> objects;

	public PasteCommand(SketcherApp context, ArrayList<Molecule> fragments, ArrayList<GraphicShape> objects) {
		super(context);
		this.fragments = fragments;
		this.objects = objects;
	}

	protected void edit() {
		// Molecules go through addMolecule, while plain shapes are appended to the document's
		// shape list directly.
		for (Molecule o : fragments)
			addMolecule(o);
		context.getDocument().getShapes().addAll(objects);
	}
}
