package unnamed;

import java.util.ArrayList;

/**
 * Moves atoms and shapes by an offset.
 */
public class MoveCommand extends Command {
	protected final ArrayList atoms;
	protected final ArrayList shapes;
	protected float dx;
	protected float dy;

	public MoveCommand(SketcherApp context, ArrayList atoms, ArrayList shapes) {
		super(context);
		// Copies: the selection lists passed in change with the selection.
		this.atoms = new ArrayList(atoms);
		this.shapes = new ArrayList(shapes);
	}

	public void execute() {
		move(atoms, shapes, dx, dy);
	}

	public void undo() {
		move(atoms, shapes, -dx, -dy);
	}

	public void translate(float dx, float dy) {
		// Offsets add up. dx and dy start at 0, so execute before any translate moves nothing.
		this.dx += dx;
		this.dy += dy;
	}
}
