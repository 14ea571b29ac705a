package unnamed;

import java.io.BufferedReader;

/**
 * Text input for a format reader, with a name for error messages.
 */
public class ImportSource {

	private final BufferedReader reader;
	private final String name;

	public ImportSource(BufferedReader reader, String name) {
		this.reader = reader;
		this.name = name;
	}

	/**
	 * @return a message saying where reading stopped and why
	 */
	public DialogBase describeError(Exception e) {
		throw new UnsupportedOperationException();
	}
}
