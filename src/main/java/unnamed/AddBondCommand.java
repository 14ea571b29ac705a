package unnamed;

/**
 * Adds a bond between two atoms of the document.
 */
public class AddBondCommand extends Command {
	private Bond bond;

	public AddBondCommand(SketcherApp context, Bond bond) {
		super(context);
		// Kept by reference, so later changes to the bond show when the edit runs again.
		this.bond = bond;
	}

	protected void edit() {
		addBond(bond);
	}
}
