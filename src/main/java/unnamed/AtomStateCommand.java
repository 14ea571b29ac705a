/*
 * An undoable command that sets the atom's state field directly.
 */
package unnamed;

/**
 * Changes the state of an atom.
 */
public class AtomStateCommand extends Command {
	private Atom atom;
	private AtomState state;

	public AtomStateCommand(SketcherApp context, Atom atom, AtomState state) {
		super(context);
		this.atom = atom;
		this.state = state;
	}

	private AtomState old;

	public void execute() {
		// The previous state is read at execute time, so undo restores whatever state was current
		// when the command last ran.
		old = atom.getAtomState();
		atom.atomState = state;
	}

	public void undo() {
		atom.atomState = old;
	}
}
