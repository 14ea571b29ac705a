package unnamed;

/**
 * Adds a bond between two atoms of the document.
 */
public class AddBondCommand extends Command {
	private Bond bond;

	public AddBondCommand(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	public void execute() {
		runEdit();
	}

	public void undo() {
		before.restore();
	}

	protected void edit() {
		addBond(bond);
	}
}
