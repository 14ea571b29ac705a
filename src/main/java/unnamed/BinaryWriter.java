package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes drawings to a stream as the rich text metafile offered on the clipboard.
 */
public class BinaryWriter {

	private final OutputStream out;

	public BinaryWriter(OutputStream out) {
		this.out = out;
	}

	public void write(SketcherApp app, ArrayList molecules, ArrayList shapes, ArrayList surfaces) throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Completes the output after the last write.
	 */
	public void finish() throws IOException {
		throw new UnsupportedOperationException();
	}
}
