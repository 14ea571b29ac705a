package unnamed;

import javax.swing.JPanel;

/**
 * Inline editor of the text of a shape, shown on the canvas with the text format bar in a popup
 * window.
 */
public class PopupEditor extends JPanel {
	private final Bond2 shape;
	private final SketcherApp context;
	private final boolean existing;
	private final TextFormatPanel formatBar;

	public PopupEditor(Bond2 shape, SketcherApp context, boolean existing, TextFormatPanel formatBar) {
		this.shape = shape;
		this.context = context;
		this.existing = existing;
		this.formatBar = formatBar;
	}

	public final ShapeItem getShape() {
		return (ShapeItem) shape;
	}
}
