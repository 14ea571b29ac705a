package unnamed;

/**
 * A structure template (fragment) chosen for attaching to the document: its first atom is the
 * one that lands on the atom it is attached to.
 */
public class FragmentData {
	private final Molecule structure;

	/**
	 * Keeps the given molecule itself, not a copy, so later changes to it show through
	 * getStructure.
	 */
	public FragmentData(Molecule structure) {
		this.structure = structure;
	}

	public Molecule getStructure() {
		return structure;
	}
}
