package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * One entry of the paste list: a clipboard flavour, how to paste it (0 = as structure or default,
 * 1 = as raw text) and its label.
 */
public class FormatEntry {

	private final DataFlavor flavor;
	private final int mode;
	private final String displayName;

	/**
	 * mode is stored as given and is not checked against 0 or 1.
	 */
	public FormatEntry(DataFlavor flavor, int mode, String displayName) {
		this.flavor = flavor;
		this.mode = mode;
		this.displayName = displayName;
	}

	public DataFlavor getFlavor() {
		return flavor;
	}

	public int getMode() {
		return mode;
	}

	public String getDisplayName() {
		return displayName;
	}
}
