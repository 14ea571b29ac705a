package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * The formatting tool bar, with the paste button and the scale selector.
 */
public class FormatToolBar extends ToolBarPanel {

	private final JComboBox scaleSelector = new JComboBox(new Integer[] { 10, 25, 50, 66, 75, 90, 100, 125, 150, 200, 300, 400 });

	public FormatToolBar(final SketcherApp app) {
		super(app);
		scaleSelector.setSelectedIndex(6);
		// The entries are percentages of the page's own size.
		scaleSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppSettings.scale.value = ((Integer) scaleSelector.getSelectedItem()).intValue() / 100.0;
				app.getWindowHost().getCanvas().revalidate();
				app.repaintAll();
			}
		});
		add(scaleSelector);
	}

	public AbstractButton getPasteButton() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the scale selector; index 6 is the default scale
	 */
	public JComboBox getScaleSelector() {
		return scaleSelector;
	}
}
