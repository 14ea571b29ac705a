package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An undoable change to the document, kept in the undo history.
 */
public abstract class Command {
	protected final SketcherApp context;
	protected String description;

	protected Command(SketcherApp context) {
		this.context = context;
	}

	/** By default a structural edit: see runEdit(). */
	public void execute() {
		runEdit();
	}

	/**
	 * This undo restores the snapshot taken by runEdit. A subclass whose execute skips runEdit has
	 * no before-state and must override undo.
	 */
	public void undo() {
		before.restore();
	}

	public void redo() {
		// For a structural edit this restores the after-state, because the snapshot already
		// exists.
		execute();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Describes the given items for an undo label, e.g. "2 molecules and 1 arrow".
	 */
	public static String describe(ArrayList atoms, ArrayList bonds, ArrayList shapes, ArrayList objects, ArrayList arcs) {
		// Parts come in a fixed order whatever the argument order, e.g. "1 molecule, 2 atoms and 1
		// bond".
		ArrayList parts = new ArrayList();
		count(parts, objects, "molecule");
		count(parts, atoms, "atom");
		count(parts, bonds, "bond");
		count(parts, arcs, "arc");
		count(parts, shapes, "shape");
		StringBuilder sb = new StringBuilder();
		// The last part is joined with " and ", the others with ", ". No parts gives an empty
		// string.
		for (int i = 0; i < parts.size(); i++)
			sb.append(i == 0 ? "" : i == parts.size() - 1 ? " and " : ", ").append(parts.get(i));
		return sb.toString();
	}

	private static void count(ArrayList parts, ArrayList list, String name) {
		// Null and empty lists add no part; any count but one takes a plural "s".
		if (list != null && !list.isEmpty())
			parts.add(list.size() + " " + name + (list.size() == 1 ? "" : "s"));
	}

	/** The document state before and after a structural edit (see runEdit). */
	protected Snapshot before;
	protected Snapshot after;

	/**
	 * For structural edits: the first run makes the edit between two snapshots of the document; a
	 * redo restores the after-state, so the same atoms and bonds come back.
	 */
	protected final void runEdit() {
		// A set after-state means this is a redo. Restoring it, instead of running edit() again,
		// brings back the same atom and bond objects that later commands in the history refer to.
		if (after != null) {
			after.restore();
			return;
		}
		before = new Snapshot(context.getDocument());
		edit();
		after = new Snapshot(context.getDocument());
	}

	/** The structural edit run once by runEdit(). */
	protected void edit() {
	}

	/** Adds an atom as a molecule of its own, unless it is in the document already. */
	protected final void addAtom(Atom a) {
		DocumentModel doc = context.getDocument();
		// A duplicate add does nothing, so both ends of a bond can be passed without checking.
		if (doc.atoms.contains(a))
			return;
		doc.atoms.add(a);
		Molecule o = new Molecule(false);
		o.atoms.add(a);
		a.documentObject = o;
		doc.documentObjects.add(o);
	}

	/** Adds a bond and any end atom not in the document yet; the second atom's molecule joins the first's. */
	protected final void addBond(Bond b) {
		DocumentModel doc = context.getDocument();
		// Both ends are added first, so each has a molecule before the merge below.
		addAtom(b.firstAtom);
		addAtom(b.secondAtom);
		doc.bonds.add(b);
		b.firstAtom.connections.add(b);
		b.secondAtom.connections.add(b);
		Molecule keep = b.firstAtom.documentObject;
		Molecule other = b.secondAtom.documentObject;
		// The second end's molecule is dissolved into the first's: its atoms are relinked, its
		// lists are moved and it leaves the document.
		if (other != keep) {
			for (Object a : other.atoms)
				((Atom) a).documentObject = keep;
			keep.atoms.addAll(other.atoms);
			keep.bonds.addAll(other.bonds);
			doc.documentObjects.remove(other);
		}
		// The bond is added after the merge, so it enters the kept molecule once whether or not a
		// merge took place.
		keep.bonds.add(b);
	}

	/** Adds a whole molecule with its atoms and bonds. */
	protected final void addMolecule(Molecule o) {
		DocumentModel doc = context.getDocument();
		// The molecule's own lists are taken as they are; only the document lists and the atom and
		// bond links are filled in.
		doc.documentObjects.add(o);
		for (Object a : o.atoms) {
			doc.atoms.add(a);
			((Atom) a).documentObject = o;
		}
		for (Object o2 : o.bonds) {
			Bond b = (Bond) o2;
			doc.bonds.add(b);
			b.firstAtom.connections.add(b);
			b.secondAtom.connections.add(b);
		}
	}

	protected final void removeBond(Bond b) {
		context.getDocument().bonds.remove(b);
		b.firstAtom.connections.remove(b);
		b.secondAtom.connections.remove(b);
		// Removing the bond may split the molecule in two.
		regroup(b.firstAtom.documentObject);
		// After the first regroup the ends share a molecule only if they are still connected.
		// Otherwise the second end's molecule is regrouped as well.
		if (b.secondAtom.documentObject != b.firstAtom.documentObject)
			regroup(b.secondAtom.documentObject);
	}

	/** Removes an atom with its bonds. */
	protected final void removeAtom(Atom a) {
		// A copy of the bonds is iterated. Each bond leaves the document and the other end's list,
		// then the atom's own list is cleared at once.
		ArrayList bonds = new ArrayList(a.connections);
		for (Object b : bonds) {
			context.getDocument().bonds.remove(b);
			((Bond) b).getOtherAtom(a).connections.remove(b);
		}
		a.connections.clear();
		context.getDocument().atoms.remove(a);
		Molecule o = a.documentObject;
		if (o != null) {
			o.atoms.remove(a);
			// Losing the atom may split its molecule or leave it empty.
			regroup(o);
		}
	}

	/** Splits a molecule into its connected parts (the first keeps the object); an empty one leaves the document. */
	protected final void regroup(Molecule o) {
		if (o == null)
			return;
		DocumentModel doc = context.getDocument();
		// The atoms not yet placed. Each pass of the loop collects one connected part by
		// breadth-first search.
		ArrayList rest = new ArrayList(o.atoms);
		o.atoms.clear();
		o.bonds.clear();
		Molecule target = o;
		while (!rest.isEmpty()) {
			// The first part keeps the original object. Each later part gets a new molecule with
			// the same sequence flag.
			if (target == null) {
				target = new Molecule(o.sequence);
				doc.documentObjects.add(target);
			}
			ArrayList queue = new ArrayList();
			queue.add(rest.remove(0));
			// An index loop, not an iterator, so neighbours can be appended while the queue is
			// walked.
			for (int i = 0; i < queue.size(); i++) {
				Atom a = (Atom) queue.get(i);
				target.atoms.add(a);
				a.documentObject = target;
				for (Connection c : a.connections) {
					// A bond is met from both of its ends; the check keeps it in the list once.
					if (!target.bonds.contains(c))
						target.bonds.add(c);
					Atom n = c.getOtherAtom(a);
					// remove returns true only the first time, so each atom is queued once.
					// Example: for A–B plus a lone C, A and B stay in o and C moves to a new
					// molecule.
					if (rest.remove(n))
						queue.add(n);
				}
			}
			target = null;
		}
		// Happens only when o had no atoms to begin with.
		if (o.atoms.isEmpty())
			doc.documentObjects.remove(o);
	}

	/** The document's lists, each molecule's lists and each atom's and bond's links, restored exactly. */
	protected static final class Snapshot {
		private final DocumentModel doc;
		/**
		 * Copies of the document lists. Only membership and links are saved; positions and symbols
		 * are not (see saveAtom).
		 */
		private final ArrayList atoms, bonds, shapes, objects;
		private final Map lists = new HashMap();
		private final Map links = new HashMap();

		Snapshot(DocumentModel doc) {
			this.doc = doc;
			atoms = new ArrayList(doc.atoms);
			bonds = new ArrayList(doc.bonds);
			shapes = new ArrayList(doc.shapes);
			objects = new ArrayList(doc.documentObjects);
			for (Iterator i = objects.iterator(); i.hasNext();) {
				Molecule o = (Molecule) i.next();
				lists.put(o, new ArrayList[] { new ArrayList(o.atoms), new ArrayList(o.bonds) });
				// Atoms are saved both through their molecule and through the document list. The
				// map key keeps one entry per atom.
				for (Object a : o.atoms)
					save((Atom) a);
			}
			for (Object a : atoms)
				save((Atom) a);
			for (Object o : bonds) {
				Bond b = (Bond) o;
				// The bond's ends, its handle and the handle's target bond, so re-linked handles
				// come back too.
				links.put(b, new Object[] { b.firstAtom, b.secondAtom, b.linked, b.linked == null ? null : b.linked.target });
			}
		}

		private void save(Atom a) {
			links.put(a, new Object[] { new ArrayList(a.connections), a.documentObject });
		}

		void restore() {
			set(doc.atoms, atoms);
			set(doc.bonds, bonds);
			set(doc.shapes, shapes);
			set(doc.documentObjects, objects);
			for (Iterator i = lists.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				Molecule o = (Molecule) e.getKey();
				set(o.atoms, ((ArrayList[]) e.getValue())[0]);
				set(o.bonds, ((ArrayList[]) e.getValue())[1]);
			}
			for (Iterator i = links.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				Object[] v = (Object[]) e.getValue();
				if (e.getKey() instanceof Atom) {
					Atom a = (Atom) e.getKey();
					a.connections.clear();
					a.connections.addAll((ArrayList) v[0]);
					a.documentObject = (Molecule) v[1];
				} else {
					Bond b = (Bond) e.getKey();
					b.firstAtom = (Atom) v[0];
					b.secondAtom = (Atom) v[1];
					b.linked = (ControlPoint) v[2];
					if (b.linked != null)
						b.linked.target = (Bond) v[3];
				}
			}
		}

		private static void set(ArrayList list, ArrayList content) {
			list.clear();
			list.addAll(content);
		}
	}

	/** Moves the atoms and shapes by the offset. */
	protected static void move(ArrayList atoms, ArrayList shapes, float dx, float dy) {
		for (Object o : atoms) {
			Atom a = (Atom) o;
			a.setPosition(a.getPosition().x + dx, a.getPosition().y + dy);
		}
		for (Object o : shapes)
			((GraphicShape) o).translate(dx, dy, false);
	}

	/** The editable state of an atom: position, symbol, label position, mass offset and state. */
	protected static Object[] saveAtom(Atom a) {
		// The position is copied, so later moves do not change the saved state. The other values
		// are kept as references.
		return new Object[] { new javax.vecmath.Point3f(a.position), a.symbol, a.labelInfo.labelPosition, Float.valueOf(a.massOffset), a.atomState };
	}

	protected static void restoreAtom(Atom a, Object[] s) {
		// The array indexes must match the order used by saveAtom.
		a.position.set((javax.vecmath.Point3f) s[0]);
		a.setSymbol((String) s[1], (LabelPosition) s[2], false);
		a.massOffset = ((Float) s[3]).floatValue();
		a.atomState = (AtomState) s[4];
	}
}
