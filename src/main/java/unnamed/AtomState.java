package unnamed;

/**
 * State of an atom shown by its state arc; NONE when it has none.
 */
public enum AtomState {
	/**
	 * AtomStateCommand stores any of these, NONE included, and restores the previous one on undo.
	 */
	NONE, ATOM_STATE_1, ATOM_STATE_2, ATOM_STATE_3, ATOM_STATE_4
}
