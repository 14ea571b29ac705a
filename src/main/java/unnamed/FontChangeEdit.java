package unnamed;

import java.awt.Font;
import java.util.ArrayList;

/**
 * Undoable edit that sets the label font of the given atoms.
 */
public class FontChangeEdit {

	private final SketcherApp app;
	private final ArrayList atoms;
	private final ArrayList others;
	private final Font font;

	public FontChangeEdit(SketcherApp app, ArrayList atoms, ArrayList others, Font font) {
		this.app = app;
		this.atoms = atoms;
		this.others = others;
		this.font = font;
	}

	/**
	 * Applies the font to the atoms.
	 */
	public void apply() {
		throw new UnsupportedOperationException();
	}
}
