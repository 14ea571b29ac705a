package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Reads and writes one chemical format; after a read it holds the objects to remove and to add.
 */
public class FormatWriter {

	private final ClipboardOptions format;
	private final ArrayList removedObjects = new ArrayList();
	private final ArrayList addedObjects = new ArrayList();

	public FormatWriter(ClipboardOptions format) {
		this.format = format;
	}

	public void write(BufferedWriter out, String title, ArrayList molecules, ArrayList shapes, ArrayList surfaces, WriteOptions options) throws IOException, ParseException, FormatException, UnsupportedOutputFormatException {
		throw new UnsupportedOperationException();
	}

	public void write(BufferedWriter out, String title, ArrayList molecules, ArrayList shapes, WriteOptions options) throws FormatException, UnsupportedOutputFormatException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads the source; the objects read are then in getRemovedObjects() and getAddedObjects().
	 */
	public void write(ImportSource source, boolean pasted) throws IOException, FormatException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getRemovedObjects() {
		return removedObjects;
	}

	public ArrayList getAddedObjects() {
		return addedObjects;
	}

	/**
	 * Opens the writer on a document file.
	 */
	public void open(DocumentFile file, boolean overwrite) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Loads a document's properties, page settings, structures, shapes and scale into the writer.
	 */
	public void load(Properties properties, Properties pageSettings, ArrayList molecules, ArrayList shapes, float scale) {
		throw new UnsupportedOperationException();
	}

	public void apply(SketcherApp app) {
		throw new UnsupportedOperationException();
	}
}
