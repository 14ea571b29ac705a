package unnamed;

/**
 * The laid-out text of an atom label or annotation, with the chosen label position.
 */
public class TextLabel {
	protected final Atom atom;
	protected final int pageIndex;
	/**
	 * The constructor does not set this, so it is null until assigned.
	 */
	protected LabelPosition labelPosition;

	public TextLabel(Atom atom, int pageIndex) {
		this.atom = atom;
		this.pageIndex = pageIndex;
	}

	/** The chosen label position. */
	public LabelPosition getLabelPosition() {
		return labelPosition;
	}
}
