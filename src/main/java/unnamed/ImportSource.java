package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Text input for a format reader, with a name for error messages.
 */
public class ImportSource {

	private final BufferedReader reader;
	private final String name;
	private int lines;

	public ImportSource(BufferedReader reader, String name) {
		this.reader = reader;
		this.name = name;
	}

	/**
	 * @return a message saying where reading stopped and why
	 */
	public DialogBase describeError(Exception e) {
		// String.valueOf gives "null" for an exception without a message.
		return new DialogBase("Format Error", "The data of " + name + " (" + lines + " lines) could not be read.", String.valueOf(e.getMessage()));
	}

	/**
	 * @return the whole text, lines ended by '\n'; the count of lines read is kept for describeError
	 */
	public String readAll() throws IOException {
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			// readLine strips any line ending, so CRLF input comes back ended by '\n' alone.
			sb.append(line).append('\n');
			// Counts only complete lines, so after a failure it tells how far reading got.
			lines++;
		}
		return sb.toString();
	}
}
