/*
 * A bond item joining two atoms. Its position, length and bounds are computed from the atoms'
 * current positions on every call, so moving an atom moves the bond with no update to the bond
 * itself.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * A chemical bond between two atoms, with its type, arcs and linked handle.
 */
public class Bond extends DocumentItem implements Connection {
	protected Atom firstAtom;
	protected Atom secondAtom;
	protected BondType bondType = BondType.DEFAULT;
	protected ArrayList<Arc> arcs = new ArrayList<Arc>();
	protected ControlPoint linked;

	public Bond(Atom firstAtom, Atom secondAtom) {
		this.firstAtom = firstAtom;
		this.secondAtom = secondAtom;
	}

	public Atom getFirstAtom() {
		return firstAtom;
	}

	public Atom getSecondAtom() {
		return secondAtom;
	}

	/**
	 * This compares by identity: any atom other than firstAtom, even one not in this bond, yields
	 * firstAtom.
	 */
	public Atom getOtherAtom(Atom atom) {
		return atom == firstAtom ? secondAtom : firstAtom;
	}

	public boolean containsAtom(Atom atom) {
		return atom == firstAtom || atom == secondAtom;
	}

	public BondType getBondType() {
		return bondType;
	}

	public void setBondType(BondType bondType) {
		this.bondType = bondType;
	}

	public ArrayList<Arc> getArcs() {
		return arcs;
	}

	/** The handle linked to this bond, or null. */
	public ControlPoint getLinked() {
		return linked;
	}

	public Point3f getMidpoint() {
		// The first position is copied before interpolating, so the atom's own point is left
		// unchanged. A factor of 0.5 gives the midpoint: (0,0,0) and (2,4,0) give (1,2,0).
		Point3f p = new Point3f(firstAtom.getPosition());
		p.interpolate(secondAtom.getPosition(), 0.5F);
		return p;
	}

	@Override
	public Point3f getPosition() {
		return getMidpoint();
	}

	public float getLength() {
		return firstAtom.getPosition().distance(secondAtom.getPosition());
	}

	@Override
	public Rectangle2D getBounds() {
		// The rectangle starts with zero size at the first atom and grows to include the second,
		// so it spans both atoms. The z coordinates are ignored.
		Rectangle2D r = new Rectangle2D.Float(firstAtom.getPosition().x, firstAtom.getPosition().y, 0, 0);
		r.add(secondAtom.getPosition().x, secondAtom.getPosition().y);
		return r;
	}
}
