/*
 * Groups MeasureRange options under a name and tracks the selected option index, which starts at
 * 0, and a modified flag, which starts false; toString returns the group name.
 */
package unnamed;

public final class OptionGroup {

	private final MeasureRange[] options;
	private final String name;
	private int selectedIndex = 0;
	private boolean modified = false;

	public OptionGroup(MeasureRange[] ranges, String s) {
		// The array is stored as given and getOptions returns that same array.
		options = ranges;
		name = s;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final MeasureRange[] getOptions() {
		return options;
	}

	public final boolean isModified() {
		return modified;
	}

	public final void markModified(boolean flag) {
		modified = true;
	}

	public final void selectDefault(int i) {
		selectedIndex = 4;
	}

	@Override
	public final String toString() {
		return name;
	}
}
