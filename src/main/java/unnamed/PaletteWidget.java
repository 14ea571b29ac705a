/*
 * Offers six colour swatches. Each one applies its colour to the selected shapes through the
 * format tool bar.
 */
package unnamed;

import java.awt.Color;

import javax.swing.AbstractButton;

/**
 * The palette overlay widget: colour swatches that colour the selected shapes.
 */
public class PaletteWidget extends OverlayWidget {

	public PaletteWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Each lambda keeps its own loop colour. The button's text is a filled square, tinted by
		// setting its foreground to that colour.
		for (final Color c : new Color[] { Color.BLACK, Color.RED, new Color(0, 128, 0), Color.BLUE, Color.ORANGE, Color.GRAY }) {
			AbstractButton swatch = addButton("\u25A0", "Colour the selected shapes", () -> app.getToolBarManager().getFormatToolBar().format(c, 0));
			swatch.setForeground(c);
		}
	}

	public String getTitle() {
		return "Palette";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
