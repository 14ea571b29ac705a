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

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
