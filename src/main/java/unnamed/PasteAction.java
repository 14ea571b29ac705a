package unnamed;

import java.util.ArrayList;

/**
 * Adds pasted copies of fragments and objects to the document as one undoable step.
 */
public class PasteAction extends Command {

	private final ArrayList<DocumentObject> fragments;
	private final ArrayList<Bond2> objects;

	public PasteAction(SketcherApp context, ArrayList<DocumentObject> fragments, ArrayList<Bond2> objects) {
		super(context);
		this.fragments = fragments;
		this.objects = objects;
	}

	protected void edit() {
		for (DocumentObject o : fragments)
			addMolecule(o);
		context.getDocument().getShapes().addAll(objects);
	}
}
