package unnamed;

import java.util.ArrayList;

/**
 * Records a nudge of atoms and shapes; repeated nudges add up in one command.
 */
public class TranslateCommand extends Command {
	private ArrayList atoms;
	private ArrayList shapes;
	private int dx;
	private int dy;

	public TranslateCommand(SketcherApp context, ArrayList atoms, ArrayList shapes) {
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

	public void translate(int dx, int dy) {
		this.dx += dx;
		this.dy += dy;
	}

	public boolean accepts(ArrayList atoms, ArrayList shapes) {
		return this.atoms.equals(atoms) && this.shapes.equals(shapes);
	}

	public boolean isZero() {
		return dx == 0 && dy == 0;
	}
}
