package unnamed;

import java.io.File;

/**
 * A document file that a format writer is opened on.
 */
public class DocumentFile {

	private final File file;

	public DocumentFile(File file) {
		// The file is only kept; nothing is opened or checked here.
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
