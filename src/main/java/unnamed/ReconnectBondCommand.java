package unnamed;

/**
 * Reattaches a bond to another bond, or one of its ends to another atom.
 */
public class ReconnectBondCommand extends Command {
	private Bond bond;
	private Bond target;
	private Atom from;
	private Atom to;

	public ReconnectBondCommand(SketcherApp context, Bond bond, Bond target) {
		super(context);
		this.bond = bond;
		this.target = target;
	}

	public ReconnectBondCommand(SketcherApp context, Bond bond, Atom from, Atom to) {
		super(context);
		this.bond = bond;
		this.from = from;
		this.to = to;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
