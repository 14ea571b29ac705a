/*
 * Removes lists of bonds, atoms and shapes as one undoable command.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Removes the given atoms, bonds and shapes.
 */
public class RemoveItemsCommand extends Command {
	/**
	 * Raw lists: each element is cast in edit, so a wrong type there throws ClassCastException.
	 */
	private ArrayList atoms;
	private ArrayList bonds;
	private ArrayList shapes;

	public RemoveItemsCommand(SketcherApp context, ArrayList atoms, ArrayList bonds, ArrayList shapes) {
		super(context);
		this.atoms = atoms;
		this.bonds = bonds;
		this.shapes = shapes;
	}

	/**
	 * Bonds go first, then atoms, and shapes last.
	 */
	protected void edit() {
		for (Object b : bonds)
			removeBond((Bond) b);
		for (Object a : atoms)
			removeAtom((Atom) a);
		context.getDocument().getShapes().removeAll(shapes);
	}
}
