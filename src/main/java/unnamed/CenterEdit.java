/*
 * An undoable move of every atom of the given molecules, and of the given shapes, by a fixed
 * offset. Undo applies the negated offset.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Moves objects and shapes by an offset to centre them on the page.
 */
public class CenterEdit extends Command {
	private float dx;
	private float dy;
	private float dz;
	private ArrangeDirection direction;
	private ArrayList objects;
	private ArrayList shapes;

	public CenterEdit(SketcherApp context, float dx, float dy, float dz, ArrangeDirection direction, ArrayList objects, ArrayList shapes) {
		super(context);
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.direction = direction;
		// The lists are copied, so later changes to the caller's lists do not change what is moved
		// or undone.
		this.objects = new ArrayList(objects);
		this.shapes = new ArrayList(shapes);
	}

	public void execute() {
		move(dx, dy, dz);
	}

	public void undo() {
		move(-dx, -dy, -dz);
	}

	private void move(float dx, float dy, float dz) {
		// Each object is cast to Molecule, so the objects list must hold only molecules.
		for (Object o : objects)
			for (Object a : ((Molecule) o).getAtoms()) {
				Atom atom = (Atom) a;
				atom.setPosition(atom.getPosition().x + dx, atom.getPosition().y + dy, atom.getPosition().z + dz);
			}
		// Shapes move in x and y only; dz is applied to the atoms alone.
		move(new ArrayList(0), shapes, dx, dy);
	}
}
