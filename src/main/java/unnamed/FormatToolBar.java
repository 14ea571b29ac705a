package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;

/**
 * The formatting tool bar: copy and paste, the scale selector, and the line width and colour of
 * the selected shapes.
 */
public class FormatToolBar extends ToolBarPanel {

	private final AbstractButton pasteButton;
	/**
	 * refresh can show only these values; a width such as 5 is not in the list and leaves the
	 * shown item unchanged.
	 */
	private final JComboBox widthSelector = new JComboBox(new Float[] { 1f, 2f, 3f, 4f, 6f });
	private final AbstractButton colorButton;
	/** True while refresh shows the selection's width, so the selector does not apply it back. */
	private boolean showing;
	private final JComboBox scaleSelector = new JComboBox(new Integer[] { 10, 25, 50, 66, 75, 90, 100, 125, 150, 200, 300, 400 });

	public FormatToolBar(final SketcherApp app) {
		super(app);
		setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 1));
		addAction("Copy", "Copy the selection", () -> ClipboardManager.getInstance().copy(app));
		pasteButton = addAction("Paste", "Paste", () -> ClipboardManager.getInstance().readFormats().paste(app, 0));
		// Index 6 is 100, the page's own size.
		scaleSelector.setSelectedIndex(6);
		// The entries are percentages of the page's own size.
		scaleSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// For example, 150 gives a scale of 1.5; the canvas is revalidated so that its
				// size follows the new scale.
				AppSettings.scale.value = ((Integer) scaleSelector.getSelectedItem()).intValue() / 100.0;
				app.getWindowHost().getCanvas().revalidate();
				app.repaintAll();
			}
		});
		add(scaleSelector);
		scaleSelector.setToolTipText("Scale (%)");
		widthSelector.setToolTipText("Line width of the selected shapes");
		widthSelector.addActionListener(e -> {
			// Skips the event caused by refresh, so showing a selection adds no undo entry.
			if (!showing)
				format(null, ((Float) widthSelector.getSelectedItem()).floatValue());
		});
		add(widthSelector);
		colorButton = addAction("Colour", "Colour of the selected shapes", () -> {
			Color c = JColorChooser.showDialog(app.getWindowHost().getFrame(), "Colour", Color.BLACK);
			// A cancelled chooser returns null, and nothing is applied.
			if (c != null)
				format(c, 0);
		});
		// Sets the enabled state for the selection present at construction.
		refresh();
	}

	/** Applies the colour or width to the selected shapes as one undoable edit. */
	void format(Color color, float width) {
		ArrayList shapes = app.getSelectionOverlay().getSelectedShapes();
		// With no selection, no history entry is made.
		if (shapes.isEmpty())
			return;
		Command command = new ShapeStyleCommand(app, shapes, color, width);
		// Executed first, then recorded, so the history holds an edit that is already applied.
		command.execute();
		app.getHistoryManager().add(command, true);
		app.updateUndoState();
		app.repaintAll();
	}

	/** The shape controls work while shapes are selected; the width shown is the first shape's. */
	@Override
	public void refresh() {
		ArrayList shapes = app.getSelectionOverlay().getSelectedShapes();
		widthSelector.setEnabled(!shapes.isEmpty());
		colorButton.setEnabled(!shapes.isEmpty());
		if (!shapes.isEmpty()) {
			showing = true;
			// Shown as at least 1, so a zero-width shape shows 1.
			widthSelector.setSelectedItem(Float.valueOf(Math.max(1, ((GraphicShape) shapes.get(0)).strokeWidth)));
			showing = false;
		}
	}

	public AbstractButton getPasteButton() {
		return pasteButton;
	}

	/**
	 * @return the scale selector; index 6 is the default scale
	 */
	public JComboBox getScaleSelector() {
		return scaleSelector;
	}
}
