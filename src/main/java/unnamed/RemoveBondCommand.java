/*
 * Undoable removal of one bond, through the Command base class's removeBond.
 */
package unnamed;

/**
 * Removes a bond.
 */
public class RemoveBondCommand extends Command {
	private Bond bond;

	public RemoveBondCommand(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	protected void edit() {
		removeBond(bond);
	}
}
