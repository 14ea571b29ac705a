/*
 * An undoable bond type change: the previous type is captured at execute time and put back on
 * undo.
 */
package unnamed;

/**
 * Changes the type of a bond.
 */
public class BondTypeCommand extends Command {
	private Bond bond;
	private BondType type;

	public BondTypeCommand(SketcherApp context, Bond bond, BondType type) {
		super(context);
		this.bond = bond;
		this.type = type;
	}

	private BondType old;

	public void execute() {
		old = bond.getBondType();
		bond.setBondType(type);
	}

	public void undo() {
		bond.setBondType(old);
	}
}
