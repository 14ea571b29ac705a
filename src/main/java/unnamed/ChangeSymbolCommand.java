package unnamed;

/**
 * Changes the symbol of an atom, keeping its state before and after.
 */
public class ChangeSymbolCommand extends Command {
	private Atom atom;
	private String symbol;

	public ChangeSymbolCommand(SketcherApp context, Atom atom) {
		super(context);
		this.atom = atom;
		// The before-state is taken here; the caller then changes the atom and calls recordAfter.
		this.old = saveAtom(atom);
	}

	public ChangeSymbolCommand(SketcherApp context, Atom atom, String symbol) {
		super(context);
		this.atom = atom;
		this.symbol = symbol;
	}

	private Object[] old;
	private Object[] changed;

	/** With a symbol, sets it the first time; after recordAfter() or an undo it restores the changed state. */
	public void execute() {
		// Once the after-state exists, execute only replays it, as a redo.
		if (changed != null) {
			restoreAtom(atom, changed);
			return;
		}
		// Calling execute before recordAfter replaces the before-state taken by the constructor.
		old = saveAtom(atom);
		if (symbol != null)
			atom.setSymbol(symbol);
		changed = saveAtom(atom);
	}

	public void undo() {
		restoreAtom(atom, old);
	}

	/** Takes the state after the caller's change; the state before was taken when the command was made. */
	public void recordAfter() {
		changed = saveAtom(atom);
	}
}
