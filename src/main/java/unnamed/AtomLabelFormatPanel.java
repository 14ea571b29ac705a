package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * The atom label formatting panel shown while an atom label is edited: where the label is
 * written (the default place, position 1 or position 2).
 */
public class AtomLabelFormatPanel extends ToolBarPanel {

	private final boolean first;
	private final boolean second;
	private final AbstractButton defaultButton;
	private final AbstractButton firstButton;
	private final AbstractButton secondButton;

	public AtomLabelFormatPanel(SketcherApp app, boolean first, boolean second) {
		super(app);
		this.first = first;
		this.second = second;
		// The three buttons share one group, so selecting one clears the others.
		ButtonGroup group = new ButtonGroup();
		group.add(defaultButton = setUp(new JToggleButton(), "Auto", "Label in its default place"));
		group.add(firstButton = setUp(new JToggleButton(), "1", "Label at position 1"));
		group.add(secondButton = setUp(new JToggleButton(), "2", "Label at position 2"));
		// Auto starts selected, so a new panel shows the default place.
		defaultButton.setSelected(true);
	}

	public AbstractButton getDefaultButton() {
		return defaultButton;
	}

	public AbstractButton getFirstButton() {
		return firstButton;
	}

	public AbstractButton getSecondButton() {
		return secondButton;
	}

	/** A new label position for each commit; the commit sets it to 1 or 2. */
	public LabelPosition getLabelPosition() {
		return new LabelPosition();
	}
}
