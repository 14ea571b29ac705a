package unnamed;

/**
 * A structure template (fragment) chosen for attaching to the document: its first atom is the
 * one that lands on the atom it is attached to.
 */
public class FragmentData {
	private final DocumentObject structure;

	public FragmentData(DocumentObject structure) {
		this.structure = structure;
	}

	public DocumentObject getStructure() {
		return structure;
	}
}
