package unnamed;

import javax.vecmath.Point2f;

/**
 * Adds a chain at a point, or a ring on an atom or a bond.
 */
public class AddChainCommand extends Command {
	private float x;
	private float y;
	private boolean shift;
	private boolean mod2;
	private Atom atom;
	private Bond bond;
	private RingType ringType;

	public AddChainCommand(SketcherApp context, float x, float y, boolean shift, boolean mod2) {
		super(context);
		this.x = x;
		this.y = y;
		this.shift = shift;
		this.mod2 = mod2;
	}

	public AddChainCommand(SketcherApp context, Atom atom, RingType ringType) {
		super(context);
		this.atom = atom;
		this.ringType = ringType;
	}

	public AddChainCommand(SketcherApp context, Bond bond, RingType ringType) {
		super(context);
		this.bond = bond;
		this.ringType = ringType;
	}

	/** Adds the bonds (and with them the new atoms) of the chain from the anchor, or of the ring. */
	protected void edit() {
		Molecule added;
		// The atom ring takes precedence, then the bond ring, then the chain from the anchor. With
		// no anchor item nothing is added.
		if (atom != null)
			added = ring(atom, ringDirection(atom), ringSize(ringType), AppSettings.bondsLength.value, alternates(ringType));
		else if (bond != null)
			added = ring(bond, ringSize(ringType), alternates(ringType));
		else if (context.getDocument().getSelection().getAnchorItem() != null)
			added = createPreview(context, context.getDocument().getSelection().getAnchorItem(), new Atom(x, y), context.getCanvasState().getChainMode(), shift, mod2, context.getCanvasState().getBondType());
		else
			return;
		for (Object b : added.getBonds())
			addBond((Bond) b);
	}

	/**
	 * The chain from the anchor atom towards the end point: a zig-zag at 120 degrees (CARBON) or a
	 * straight line, as many atoms as fit, its axis in 30-degree steps unless shift is held; mod2
	 * turns the first bond to the other side; an end too near the anchor for a bond gives one bond
	 * in the anchor's free direction. The bonds are of the given type. The new atoms and bonds are
	 * not in the document.
	 */
	public static Molecule createPreview(SketcherApp context, DocumentItem anchor, Atom end, ChainMode mode, boolean shift, boolean mod2, BondType type) {
		Molecule chain = new Molecule(false);
		if (!(anchor instanceof Atom))
			return chain;
		Atom from = (Atom) anchor;
		// Every mode except RANDOM gives a zig-zag.
		boolean zigzag = mode != ChainMode.RANDOM;
		double axis = GeometryUtils.getAngle(from.getPosition2D(), end.getPosition2D(), 0, false);
		if (!shift)
			axis = Math.round(axis / Geometry.SNAP) * Geometry.SNAP;
		// A zig-zag bond advances only its projection on the axis. With bond length 30 and SNAP at
		// pi/6 the step is about 26, so a distance of 100 gives n = 4.
		double step = AppSettings.bondsLength.value * (zigzag ? Math.cos(Geometry.SNAP) : 1);
		// n is 0 when the end is within half a step; then one bond goes in the anchor's free
		// direction.
		int n = (int) Math.round(from.getPosition2D().distance(end.getPosition2D()) / step);
		Point2f[] points = n > 0 ? Geometry.chain(from.getPosition2D(), axis, n, zigzag, mod2) : new Point2f[] { Geometry.toward(from.getPosition2D(), Geometry.freeAngle(from), AppSettings.bondsLength.value) };
		add(chain, from, points, false, false);
		for (Object b : chain.getBonds())
			((Bond) b).setBondType(type);
		return chain;
	}

	/** Atoms at the points, bonded one after the other from the first atom (and back to it when closed). */
	static void add(Molecule into, Atom first, Point2f[] points, boolean close, boolean alternate) {
		// The first atom only starts the bonds; it is not added to the molecule's atoms.
		Atom prev = first;
		for (int i = 0; i < points.length; i++) {
			Atom a = new Atom(points[i].x, points[i].y);
			into.getAtoms().add(a);
			// With alternate set, bonds 0, 2, 4 and so on are KEY_2; the closing bond never is.
			into.getBonds().add(bond(prev, a, alternate && i % 2 == 0));
			prev = a;
		}
		if (close)
			into.getBonds().add(bond(prev, first, false));
	}

	private static Bond bond(Atom a, Atom b, boolean second) {
		Bond bond = new Bond(a, b);
		if (second)
			bond.setBondType(BondType.KEY_2);
		return bond;
	}

	/** A regular ring of n atoms through the atom, its centre in the given direction. */
	static Molecule ring(Atom atom, double direction, int n, float side, boolean alternate) {
		Molecule ring = new Molecule(false);
		Point2f a = atom.getPosition2D();
		// The circumradius is side / (2 sin(pi/n)); for a hexagon it equals the side, so a side of
		// 30 puts the centre 30 away.
		Point2f centre = Geometry.toward(a, direction, side / (2 * Math.sin(Math.PI / n)));
		Point2f[] p = Geometry.polygon(centre, a, n, 1);
		// The first vertex is left out and the atom takes its place.
		Point2f[] rest = new Point2f[n - 1];
		System.arraycopy(p, 1, rest, 0, n - 1);
		add(ring, atom, rest, true, alternate);
		return ring;
	}

	/**
	 * A regular ring of n atoms fused on the bond (the bond's length is the ring's side), on the
	 * side of the bond away from the atoms bonded to its ends.
	 */
	static Molecule ring(Bond bond, int n, boolean alternate) {
		Molecule ring = new Molecule(false);
		Atom a = bond.getFirstAtom();
		Atom b = bond.getSecondAtom();
		Point2f pa = a.getPosition2D();
		Point2f pb = b.getPosition2D();
		double along = GeometryUtils.getAngle(pa, pb, 0, false);
		// Left of a->b (cross product below 0 on screen) unless the neighbours lie there.
		double side = 0;
		for (Atom end : new Atom[] { a, b })
			for (Connection c : end.getConnections()) {
				Atom m = c.getOtherAtom(end);
				if (m != a && m != b)
					side += (pb.x - pa.x) * (m.getPosition().y - pa.y) - (pb.y - pa.y) * (m.getPosition().x - pa.x);
			}
		// With no neighbours side stays 0 and the ring goes to +pi/2.
		double normal = along + (side < 0 ? -Math.PI / 2 : Math.PI / 2);
		Point2f mid = new Point2f((pa.x + pb.x) / 2, (pa.y + pb.y) / 2);
		// The apothem is side / (2 tan(pi/n)); a hexagon with side 30 has its centre about 26 from
		// the bond's middle.
		Point2f centre = Geometry.toward(mid, normal, pa.distance(pb) / (2 * Math.tan(Math.PI / n)));
		Point2f[] p = Geometry.polygon(centre, pb, n, 1);
		// Reversed if needed so the walk from b runs away from a and the last vertex lands on a;
		// that vertex is dropped.
		if (p[1].distance(pa) < p[n - 1].distance(pa))
			p = Geometry.polygon(centre, pb, n, -1);
		Point2f[] rest = new Point2f[n - 2];
		System.arraycopy(p, 1, rest, 0, n - 2);
		add(ring, b, rest, false, alternate);
		// The last new atom has index n - 3 (n - 2 were added). It is closed to a with a plain
		// bond; the bond a-b already exists.
		ring.getBonds().add(new Bond((Atom) ring.getAtoms().get(n - 3), a));
		return ring;
	}

	/** The direction of a ring's centre from the atom: the middle of the largest gap between its bonds. */
	static double ringDirection(Atom atom) {
		double[] angles = GeometryUtils.getBondAngles(atom, false);
		// An atom with no bonds takes the SNAP direction.
		return angles.length == 0 ? Geometry.SNAP : GeometryUtils.getLargestGap(angles)[0];
	}

	/** The number of atoms of the ring type (6 for the default). */
	static int ringSize(RingType type) {
		switch (type) {
		case CYCLOBUTADIENE:
			return 4;
		case CYCLOPENTADIENE:
			return 5;
		case CYCLOHEPTATRIENE:
			return 7;
		case DEFAULT:
		case BENZENE:
			return 6;
		default:
			// Other names must have the size right after the first underscore; a name ending in _8
			// gives 8, while a non-numeric suffix throws NumberFormatException.
			return Integer.parseInt(type.name().substring(type.name().indexOf('_') + 1));
		}
	}

	/** Whether every second bond of the ring is double: the named unsaturated rings and the Alt sizes. */
	static boolean alternates(RingType type) {
		// DEFAULT and the SHIFT_ types are single-bonded; every other type alternates.
		return type != RingType.DEFAULT && !type.name().startsWith("SHIFT_");
	}
}
