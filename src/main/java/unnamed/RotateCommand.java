package unnamed;

import java.util.ArrayList;

/**
 * Records a 3D rotation of atoms from their old to their new positions.
 */
public class RotateCommand extends Command {
	private ArrayList atoms;

	public RotateCommand(SketcherApp context, ArrayList atoms) {
		super(context);
		this.atoms = atoms;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public void prepare() {
		throw new UnsupportedOperationException();
	}
}
