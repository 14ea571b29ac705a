package unnamed;

/**
 * Adds a ring sized by the pointer, from the anchor atom towards a point.
 */
public class AddSizedRingCommand extends Command {
	private float x;
	private float y;
	private boolean shift;
	private boolean mod2;

	public AddSizedRingCommand(SketcherApp context, float x, float y, boolean shift, boolean mod2) {
		super(context);
		this.x = x;
		this.y = y;
		this.shift = shift;
		this.mod2 = mod2;
	}

	/** Adds the ring from the anchor atom (the editor's anchor item) towards the point. */
	protected void edit() {
		// Nothing is added unless the anchor item is an atom.
		if (context.getDocument().getSelection().getAnchorItem() instanceof Atom)
			for (Object b : createPreview(context, (Atom) context.getDocument().getSelection().getAnchorItem(), new Atom(x, y), shift, mod2).getBonds())
				addBond((Bond) b);
	}

	/**
	 * The ring through the anchor whose far side reaches the end point: its centre in the end's
	 * direction (30-degree steps unless shift is held), as many atoms (at least 3) as give a ring
	 * of that diameter with bonds of bond length; mod2 makes every second bond double. The new
	 * atoms and bonds are not in the document.
	 */
	public static Molecule createPreview(SketcherApp context, Atom anchor, Atom end, boolean shift, boolean mod2) {
		float l = AppSettings.bondsLength.value;
		double angle = GeometryUtils.getAngle(anchor.getPosition2D(), end.getPosition2D(), 0, false);
		// Without shift, the angle is rounded to the nearest multiple of Geometry.SNAP.
		if (!shift)
			angle = Math.round(angle / Geometry.SNAP) * Geometry.SNAP;
		float d = anchor.getPosition2D().distance(end.getPosition2D());
		// A ring whose bonds of length l fit a diameter d has about pi / asin(l / d) atoms; l = 30
		// and d = 60 give asin(0.5) = pi / 6, so 6 atoms. A point within one bond length gives 3.
		int n = d <= l ? 3 : Math.max(3, (int) Math.round(Math.PI / Math.asin(l / d)));
		return AddChainCommand.ring(anchor, angle, n, l, mod2);
	}
}
