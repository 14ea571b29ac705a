package unnamed;

import javax.vecmath.Point2f;

/**
 * Placement of new atoms at bond length and angle from their neighbour, and the command that
 * adds a bond together with its not yet present end atom.
 */
public class Geometry extends Command {
	private final Bond bond;

	public Geometry(SketcherApp context, Bond bond) {
		super(context);
		this.bond = bond;
	}

	/** Adds the bond and whichever end atom is not in the document yet. */
	@Override
	protected void edit() {
		addBond(bond);
	}

	/** 30 degrees: the step that bond angles snap to. */
	static final double SNAP = Math.PI / 6;

	/**
	 * Snaps the proposed atom to bond length and angle from the anchor; returns the atom to use. An
	 * existing atom at the point is returned as it is; a point on the anchor itself takes the free
	 * direction of the anchor (120 degrees from a single bond, else the middle of the largest gap).
	 * Shift frees the angle from the 30-degree steps and mod2 keeps the pointer's distance.
	 */
	public static Atom getOrCreateAtom(SketcherApp context, Atom anchor, Atom proposed, boolean flag, boolean shift, boolean mod2) {
		// l is the bond length setting. The reuse, anchor-click and placement distances all scale
		// with it.
		float l = AppSettings.bondsLength.value;
		// Any other atom within a quarter bond length of the point is reused. With l = 40 that
		// means closer than 10.
		for (Object o : context.getDocument().getAtoms())
			if (o != anchor && ((Atom) o).getPosition2D().distance(proposed.getPosition2D()) < l / 4)
				return (Atom) o;
		Point2f a = anchor.getPosition2D();
		float d = a.distance(proposed.getPosition2D());
		// Closer than half a bond length (20 at l = 40) counts as a click on the anchor, so the
		// atom goes out at full length in the free direction.
		if (d < l / 2)
			return place(proposed, a, freeAngle(anchor), l);
		// Shift frees the angle. The length is the bond length when lengths are fixed and mod2 is
		// off, else the pointer's own distance.
		return snap(a, proposed, !shift, AppSettings.fixedBondLengths.value && !mod2 ? l : d);
	}

	/**
	 * The same snapping for dragging a terminal atom bonded to the given one: at bond length (when
	 * lengths are fixed) in the pointer's direction, in 30-degree steps when constrained.
	 */
	public static Atom getAdjustedAtom(SketcherApp context, Atom bonded, Atom proposed, boolean flag, boolean constrain, boolean symmetric) {
		Point2f a = bonded.getPosition2D();
		return snap(a, proposed, constrain, AppSettings.fixedBondLengths.value ? AppSettings.bondsLength.value : a.distance(proposed.getPosition2D()));
	}

	private static Atom snap(Point2f a, Atom proposed, boolean snapAngle, float length) {
		double angle = GeometryUtils.getAngle(a, proposed.getPosition2D(), 0, false);
		if (snapAngle && AppSettings.fixedBondAngles.value)
			angle = Math.round(angle / SNAP) * SNAP;
		return place(proposed, a, angle, length);
	}

	private static Atom place(Atom atom, Point2f from, double angle, float length) {
		Point2f p = toward(from, angle, length);
		atom.setPosition(p.x, p.y);
		return atom;
	}

	/** The point at the distance in the direction (counter-clockwise on screen, y down, as GeometryUtils.getAngle). */
	static Point2f toward(Point2f from, double angle, double length) {
		// y is subtracted because screen y grows downward: angle 0 points right, pi/2 points up.
		return new Point2f((float) (from.x + Math.cos(angle) * length), (float) (from.y - Math.sin(angle) * length));
	}

	/**
	 * The direction of a new bond on the atom: 30 degrees for a lone atom, 120 degrees from a
	 * single bond (turning away from the neighbour's other bond, so chains zig-zag), else the
	 * middle of the largest gap between the bonds.
	 */
	static double freeAngle(Atom atom) {
		double[] angles = GeometryUtils.getBondAngles(atom, false);
		if (angles.length == 0)
			return SNAP;
		if (angles.length > 1)
			return GeometryUtils.getLargestGap(angles)[0];
		// With one bond angle, the first connection is taken as that bond and n is the neighbour.
		Atom n = ((Connection) atom.getConnections().iterator().next()).getOtherAtom(atom);
		// A clockwise turn of 120 degrees is tried first.
		double a = angles[0] - 2 * Math.PI / 3;
		for (Connection c : n.getConnections()) {
			Atom m = c.getOtherAtom(n);
			if (m != atom) {
				// getAngle(m, n) is the direction from m toward n. The new bond should run roughly
				// parallel to it, so m, n, atom and the new atom zig-zag; if the first try points
				// more than 90 degrees away from it, the turn goes the other way.
				double d = Math.abs(GeometryUtils.normalizeAngle(a - GeometryUtils.getAngle(m.getPosition2D(), n.getPosition2D(), 0, false), false));
				if (d > Math.PI / 2 && d < Math.PI * 3 / 2)
					a = angles[0] + 2 * Math.PI / 3;
				// Only the first other neighbour of n is checked. With none, the first try stays.
				break;
			}
		}
		return a;
	}

	/**
	 * Points of a chain of n atoms from the origin along the axis angle: a zig-zag whose bonds lie
	 * 30 degrees either side of the axis (120 degrees at every atom), the first bond turned to the
	 * left of the axis unless flipped; or a straight line.
	 */
	static Point2f[] chain(Point2f origin, double axis, int n, boolean zigzag, boolean flip) {
		float l = AppSettings.bondsLength.value;
		// Each zig-zag bond lies 30 degrees off the axis. With l = 40, each atom advances 34.64
		// along the axis and odd atoms sit 20 to the side, so every bond is still 40 long.
		double step = zigzag ? l * Math.cos(SNAP) : l;
		double side = zigzag ? l * Math.sin(SNAP) : 0;
		Point2f[] p = new Point2f[n];
		// The origin itself is not returned; the first point is one step out, so n points make n
		// bonds counted from the origin.
		for (int k = 1; k <= n; k++) {
			Point2f q = toward(origin, axis, k * step);
			// Odd-numbered atoms (1st, 3rd, ...) go a quarter turn left of the axis, or right when
			// flipped. Even ones stay on the axis.
			p[k - 1] = k % 2 == 1 ? toward(q, axis + (flip ? -Math.PI / 2 : Math.PI / 2), side) : q;
		}
		return p;
	}

	/**
	 * Points of a regular polygon of n corners about the centre, starting at the first corner and
	 * turning by 2 pi / n each step, in the direction sign dir.
	 */
	static Point2f[] polygon(Point2f centre, Point2f first, int n, int dir) {
		Point2f[] p = new Point2f[n];
		// Radius and start angle come from the first corner, so every corner lies on its circle.
		double r = centre.distance(first);
		double a0 = GeometryUtils.getAngle(centre, first, 0, false);
		for (int k = 0; k < n; k++)
			p[k] = toward(centre, a0 + dir * k * 2 * Math.PI / n, r);
		// The first corner is copied exactly rather than recomputed, so float error from cos and
		// sin cannot move it off the given point. n must be at least 1.
		p[0] = new Point2f(first);
		return p;
	}
}
