package unnamed;

import java.util.ArrayList;

/**
 * Records a nudge of atoms and shapes; repeated nudges add up in one command.
 */
public class TranslateCommand extends MoveCommand {

	public TranslateCommand(SketcherApp context, ArrayList atoms, ArrayList shapes) {
		super(context, atoms, shapes);
	}

	/**
	 * Nudges merge only for the same atoms and shapes in the same order, as ArrayList equality
	 * compares element by element.
	 */
	public boolean accepts(ArrayList atoms, ArrayList shapes) {
		return this.atoms.equals(atoms) && this.shapes.equals(shapes);
	}

	/**
	 * True when the summed nudges cancel out.
	 */
	public boolean isZero() {
		return dx == 0 && dy == 0;
	}
}
