package unnamed;

import java.util.ArrayList;

/**
 * Adds the molecules of a new residue sequence.
 */
public class AddSequenceCommand extends Command {
	private ArrayList molecules;

	public AddSequenceCommand(SketcherApp context, ArrayList molecules) {
		super(context);
		this.molecules = molecules;
	}

	/**
	 * Every element must be a Molecule, or the cast throws ClassCastException.
	 */
	protected void edit() {
		for (Object o : molecules)
			addMolecule((Molecule) o);
	}
}
