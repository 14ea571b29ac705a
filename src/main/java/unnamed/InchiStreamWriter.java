package unnamed;

import java.io.BufferedOutputStream;
import java.util.ArrayList;

/**
 * Writes a document's structures to a stream as InChI.
 */
public class InchiStreamWriter {

	public void write(BufferedOutputStream out, String extension, ArrayList molecules, ArrayList shapes, WriteOptions options) {
		throw new UnsupportedOperationException();
	}
}
