package unnamed;

/**
 * Flips or steps the order of a bond.
 */
public class BondOrderCommand extends Command {
	private Bond bond;

	public BondOrderCommand(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
