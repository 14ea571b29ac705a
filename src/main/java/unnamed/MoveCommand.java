package unnamed;

import java.util.ArrayList;

/**
 * Moves atoms and shapes by an offset.
 */
public class MoveCommand extends Command {
	private ArrayList atoms;
	private ArrayList shapes;
	private float dx;
	private float dy;

	public MoveCommand(SketcherApp context, ArrayList atoms, ArrayList shapes) {
		super(context);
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
		this.dx += dx;
		this.dy += dy;
	}
}
