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
		this.atoms = atoms;
		this.shapes = shapes;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public void translate(float dx, float dy) {
		this.dx += dx;
		this.dy += dy;
	}
}
