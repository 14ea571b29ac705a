package unnamed;

import java.awt.Font;
import java.util.ArrayList;

/**
 * Undoable edit that sets the label font of the given atoms (and other items): each font setting
 * the items carry gets the font.
 */
public class FontChangeEdit extends Command {

	private final ArrayList atoms;
	private final ArrayList others;
	private final Font font;
	private final ArrayList settings = new ArrayList();
	private final ArrayList oldFonts = new ArrayList();

	/**
	 * Nothing changes until apply is called.
	 */
	public FontChangeEdit(SketcherApp app, ArrayList atoms, ArrayList others, Font font) {
		super(app);
		this.atoms = atoms;
		this.others = others;
		this.font = font;
	}

	/**
	 * Applies the font to the atoms.
	 */
	public void apply() {
		ArrayList items = new ArrayList(atoms);
		items.addAll(others);
		// Each FontSetting found is recorded with its current font at the same index, so undo can
		// restore each one.
		for (Object item : items)
			for (SerializableItem setting : ((DocumentItem) item).getPreferences())
				if (setting instanceof FontSetting) {
					settings.add(setting);
					oldFonts.add(((FontSetting) setting).font);
				}
		execute();
	}

	public void execute() {
		for (Object setting : settings)
			((FontSetting) setting).font = font;
	}

	public void undo() {
		for (int i = 0; i < settings.size(); i++)
			((FontSetting) settings.get(i)).font = (Font) oldFonts.get(i);
	}
}
