package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * A molecule (fragment) of the document: its atoms and bonds.
 */
public class Molecule extends DocumentItem {
	protected ArrayList atoms = new ArrayList();
	protected ArrayList bonds = new ArrayList();
	/** True for a residue sequence. */
	protected final boolean sequence;

	public Molecule(boolean sequence) {
		this.sequence = sequence;
	}

	public ArrayList getAtoms() {
		return atoms;
	}

	public ArrayList getBonds() {
		return bonds;
	}

	/** Centre of the bounds; drawDims uses the drawn extent of labels and arcs, else the atom positions. */
	public Point2f getCenter(boolean drawDims) {
		// An empty molecule measures as an empty rectangle at the origin, so its centre is (0, 0).
		Rectangle2D r = getBounds(drawDims);
		return new Point2f((float) r.getCenterX(), (float) r.getCenterY());
	}

	/** Moves the whole object so its centre is at the point. */
	public void setCenter(Point2f center, boolean drawDims) {
		Point2f old = getCenter(drawDims);
		translate(center.x - old.x, center.y - old.y);
	}

	/** Moves every atom (arcs follow their owners). */
	public void translate(float dx, float dy) {
		for (Object o : atoms) {
			Point3f p = ((Atom) o).getPosition();
			// z is left unchanged, so depth order is kept.
			p.x += dx;
			p.y += dy;
		}
	}

	/** Turns every atom about the centre, counter-clockwise on screen (y grows downward). */
	public void rotate(Point2f centre, float radians) {
		// Example: radians pi/2 turns a point 1 to the right of the centre to 1 above it (x 0, y
		// -1).
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		for (Object o : atoms) {
			Point3f p = ((Atom) o).getPosition();
			float dx = p.x - centre.x, dy = p.y - centre.y;
			p.x = centre.x + dx * cos + dy * sin;
			p.y = centre.y - dx * sin + dy * cos;
		}
	}

	/**
	 * Recomputes derived data after an edit of the atom and bond lists: each atom's molecule is this
	 * one and its connections are exactly the bonds of this molecule that contain it.
	 */
	public void refresh() {
		for (Object o : atoms) {
			Atom atom = (Atom) o;
			// Every atom's connections are cleared before any bond adds to them, so no bond is
			// counted twice and an atom without bonds ends with none.
			atom.documentObject = this;
			atom.connections.clear();
		}
		for (Object o : bonds) {
			Bond bond = (Bond) o;
			// Each bond is added to both of its atoms.
			bond.getFirstAtom().connections.add(bond);
			bond.getSecondAtom().connections.add(bond);
		}
	}

	/** A deep copy: new atoms and bonds in the same order, linked among themselves. */
	public Molecule copy() {
		Molecule copy = new Molecule(sequence);
		HashMap<Atom, Atom> map = new HashMap<Atom, Atom>();
		for (Object o : atoms) {
			// Made at (0, 0), and the position is copied on the next line.
			Atom a = (Atom) o, c = new Atom(a.getSymbol(), 0, 0);
			c.getPosition().set(a.getPosition());
			c.setSymbol(a.getSymbol(), a.getLabelInfo().getLabelPosition(), false);
			c.atomState = a.atomState;
			c.massOffset = a.massOffset;
			c.rotation = a.rotation;
			c.massArc.offset.set(a.massArc.offset);
			c.stateArc.offset.set(a.stateArc.offset);
			c.commitMove();
			map.put(a, c);
			copy.atoms.add(c);
		}
		for (Object o : bonds) {
			// Both atoms of every bond must be in this molecule's atom list, or map.get returns
			// null here.
			Bond b = (Bond) o, c = new Bond(map.get(b.getFirstAtom()), map.get(b.getSecondAtom()));
			c.setBondType(b.getBondType());
			copy.bonds.add(c);
		}
		copy.refresh();
		return copy;
	}

	/** Draws the bonds as lines (one per order) and the shown atom labels in the display font. */
	public void paint(Graphics2D g) {
		g.setColor(Color.BLACK);
		g.setFont(AppSettings.displayFont.font);
		for (Object o : bonds) {
			Bond b = (Bond) o;
			Point3f p = b.getFirstAtom().getPosition(), q = b.getSecondAtom().getPosition();
			// len is at least 1e-3, so coincident atoms do not divide by zero. The unit normal is
			// scaled to 3 pixels.
			float len = Math.max(p.distance(q), 1e-3F), nx = (q.y - p.y) / len * 3, ny = (p.x - q.x) / len * 3;
			int order = b.getBondType().getOrder();
			for (int i = 0; i < order; i++) {
				// k centres the lines: order 2 gives -0.5 and 0.5, so the lines are 3 apart. Order
				// 3 gives -1, 0 and 1.
				float k = i - (order - 1) / 2.0F;
				g.draw(new Line2D.Float(p.x + nx * k, p.y + ny * k, q.x + nx * k, q.y + ny * k));
			}
		}
		for (Object o : atoms) {
			Atom a = (Atom) o;
			Rectangle2D r = a.getBounds();
			// Only atoms with bounds get a label. The white fill hides the bond lines under it.
			if (r != null) {
				g.setColor(Color.WHITE);
				g.fill(r);
				g.setColor(Color.BLACK);
				g.drawString(a.getSymbol(), (float) r.getX(), (float) r.getY() + g.getFontMetrics().getAscent());
			}
		}
	}

	@Override
	public Rectangle2D getBounds() {
		return getBounds(true);
	}

	private Rectangle2D getBounds(boolean drawDims) {
		Rectangle2D r = GeometryUtils.getDocumentBounds(atoms, bonds, null, drawDims);
		return r != null ? r : new Rectangle2D.Float();
	}
}
