package unnamed;

/**
 * The chosen position of an atom label (1 or 2), kept by the atom label editor.
 */
public class LabelPosition {
	private int position;

	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LabelPosition && ((LabelPosition) o).position == position;
	}

	@Override
	public int hashCode() {
		// The position itself is the hash, which agrees with equals comparing only the position.
		return position;
	}
}
