package unnamed;

/**
 * Property dialog of an atom.
 */
public class AtomDialog {

	private final SketcherApp context;
	private final Atom atom;

	public AtomDialog(SketcherApp context, Atom atom) {
		this.context = context;
		this.atom = atom;
	}
}
