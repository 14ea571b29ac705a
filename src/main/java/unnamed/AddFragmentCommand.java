package unnamed;

import java.util.ArrayList;

/**
 * Attaches a template fragment to the given atoms and shapes.
 */
public class AddFragmentCommand extends Command {
	private FragmentData template;
	private ArrayList atoms;
	private ArrayList shapes;

	public AddFragmentCommand(SketcherApp context, FragmentData template, ArrayList atoms, ArrayList shapes) {
		super(context);
		this.template = template;
		this.atoms = atoms;
		this.shapes = shapes;
	}

	/** A copy of the template goes on each atom: its first atom is replaced by that atom. */
	protected void edit() {
		for (Object o : atoms) {
			Atom target = (Atom) o;
			// Each target gets its own copy, so no two targets share atoms or bonds made from the
			// template.
			Molecule copy = template.getStructure().copy();
			Atom joint = (Atom) copy.getAtoms().get(0);
			// Shifts the copy so its first atom lands on the target; for example, a target at (10,
			// 5) and a first atom at (2, 1) move the copy by (8, 4).
			copy.translate(target.getPosition().x - joint.getPosition().x, target.getPosition().y - joint.getPosition().y);
			for (Object b : copy.getBonds()) {
				Bond bond = (Bond) b;
				// Bonds to the first atom are rebuilt on the target, so that first atom itself
				// never enters the document.
				Atom first = bond.getFirstAtom() == joint ? target : bond.getFirstAtom();
				Atom second = bond.getSecondAtom() == joint ? target : bond.getSecondAtom();
				Bond added = new Bond(first, second);
				added.setBondType(bond.getBondType());
				addBond(added);
			}
		}
	}
}
