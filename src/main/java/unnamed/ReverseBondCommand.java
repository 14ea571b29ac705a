package unnamed;

/**
 * Reverses a bond: swaps its first and second atom.
 */
public class ReverseBondCommand extends Command {
	private Bond bond;

	public ReverseBondCommand(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	/** Swaps the bond's first and second atom; doing it again undoes it. */
	public void execute() {
		Atom first = bond.firstAtom;
		bond.firstAtom = bond.secondAtom;
		bond.secondAtom = first;
	}

	public void undo() {
		execute();
	}
}
