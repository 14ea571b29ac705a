package unnamed;

/**
 * An entry of the document settings menu: the index of a builtin or user preset and its name.
 */
public final class PresetItem {

	/**
	 * Index into the builtin presets or into the user presets, as builtin says.
	 */
	private final int index;
	private final boolean builtin;
	private final String name;

	public PresetItem(int index, boolean builtin, String name) {
		this.index = index;
		this.builtin = builtin;
		this.name = name;
	}

	public final int getIndex() {
		return index;
	}

	public final boolean isBuiltin() {
		return builtin;
	}

	public final String getName() {
		return name;
	}
}
