package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes a document's structures to a stream as CML.
 */
public class CmlStreamWriter {

	/**
	 * Writes through the CML format writer; failures are printed.
	 */
	public void write(BufferedOutputStream out, String extension, ArrayList molecules, ArrayList shapes, WriteOptions options) {
		// The text is encoded as UTF-8 and buffered; the caller's stream is never closed here, so
		// the caller stays its owner.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		try {
			ChemFormat.CML.createWriter().write(writer, extension, molecules, shapes, options);
			// The writer is not closed, so without this flush the buffered text would never reach
			// the stream.
			writer.flush();
		} catch (FormatException | UnsupportedOutputFormatException | IOException e) {
			e.printStackTrace();
		}
	}
}
