package unnamed;

/**
 * Removes an arc.
 */
public class RemoveArcCommand extends Command {
	private Arc arc;

	public RemoveArcCommand(SketcherApp context, Arc arc) {
		super(context);
		this.arc = arc;
	}

	private int index = -1;

	/** Removes the arc from its owner's arcs (an atom's or a bond's). */
	public void execute() {
		// The position is saved so undo puts the arc back in place. It is -1 if the arc is absent,
		// and undo then does nothing.
		index = arcs().indexOf(arc);
		arcs().remove(arc);
	}

	public void undo() {
		if (index >= 0)
			arcs().add(index, arc);
	}

	private java.util.ArrayList<Arc> arcs() {
		// Any owner that is not an Atom is cast to Bond.
		return arc.getOwner() instanceof Atom ? ((Atom) arc.getOwner()).getArcs() : ((Bond) arc.getOwner()).getArcs();
	}
}
