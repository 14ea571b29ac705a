package unnamed;

/**
 * Changes the symbol of an atom, keeping its state before and after.
 */
public class ReattachAtomCommand extends Command {
	private Atom atom;
	private String symbol;

	public ReattachAtomCommand(SketcherApp context, Atom atom) {
		super(context);
		this.atom = atom;
	}

	public ReattachAtomCommand(SketcherApp context, Atom atom, String symbol) {
		super(context);
		this.atom = atom;
		this.symbol = symbol;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public void recordAfter() {
		throw new UnsupportedOperationException();
	}
}
