package unnamed;

import javax.swing.AbstractButton;

/**
 * The atom label formatting panel shown while an atom label is edited.
 */
public class AtomLabelFormatPanel extends ToolBarPanel {

	private final boolean first;
	private final boolean second;

	public AtomLabelFormatPanel(SketcherApp app, boolean first, boolean second) {
		super(app);
		this.first = first;
		this.second = second;
	}

	public AbstractButton getDefaultButton() {
		throw new UnsupportedOperationException();
	}

	public AbstractButton getFirstButton() {
		throw new UnsupportedOperationException();
	}

	public AbstractButton getSecondButton() {
		throw new UnsupportedOperationException();
	}

	/** The label position chosen in this panel. */
	public Selection getSelection() {
		throw new UnsupportedOperationException();
	}
}
