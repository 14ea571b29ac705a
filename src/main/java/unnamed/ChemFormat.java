package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;

/**
 * The chemical formats read and written on the clipboard and in files.
 */
public enum ChemFormat {

	ICL("chemical/x-icl", "ICL Objects", "icl"),
	MOL("chemical/x-mdl-molfile", "MDL MOLFile", "mol"),
	SMILES("chemical/x-daylight-smiles", "Daylight SMILES", "smi"),
	INCHI("chemical/x-inchi", "IUPAC InChI", "inchi"),
	SLN("chemical/x-sln", "SYBYL Line Notation", "sln"),
	ROSDAL("chemical/x-rosdal", "Beilstein ROSDAL", "rosdal"),
	CML("chemical/x-cml", "Chemical Markup Language", "cml");

	public static final ChemFormat DEFAULT_TEXT_FORMAT = SMILES;
	public static final ChemFormat DEFAULT_TRANSFER_FORMAT = ICL;

	/**
	 * The MIME type of a format and its clipboard flavour.
	 */
	public static final class FileType {

		private final String mimeTypePrefix;
		private final DataFlavor dataFlavor;

		FileType(String mimeTypePrefix, String name) {
			this.mimeTypePrefix = mimeTypePrefix;
			this.dataFlavor = new DataFlavor(mimeTypePrefix, name);
		}

		public DataFlavor getDataFlavor() {
			return dataFlavor;
		}

		public String getMimeTypePrefix() {
			return mimeTypePrefix;
		}
	}

	private final FileType fileType;
	private final String extension;

	ChemFormat(String mimeType, String name, String extension) {
		this.fileType = new FileType(mimeType, name);
		this.extension = extension;
	}

	public FileType getFileType() {
		return fileType;
	}

	public FormatWriter createWriter() {
		return new FormatWriter(this);
	}

	/**
	 * @return the format whose name matches, ignoring case, or null
	 */
	public static ChemFormat forName(String name) {
		// Matches the constant name, such as "smiles", not the display name.
		for (ChemFormat c : values()) {
			if (c.name().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @return the formats offered on the clipboard
	 */
	public static ChemFormat[] getAll() {
		// CML is the only format left out.
		return new ChemFormat[] { ICL, MOL, SMILES, INCHI, SLN, ROSDAL };
	}

	/**
	 * @return the format with this file extension, ignoring case, or null
	 */
	public static ChemFormat byExtension(String extension) {
		for (ChemFormat c : values()) {
			// A null extension matches nothing, so null comes back.
			if (c.extension.equalsIgnoreCase(extension)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @return the format recognised from the file's content, or null
	 */
	public static ChemFormat byFile(File file) {
		try {
			// The whole file is read and trimmed; markup is tested first, so text starting with
			// "<" is never taken as MOL.
			String head = FileUtil.readFile(file).trim();
			if (head.startsWith("<?xml") || head.startsWith("<"))
				return head.contains("<objects") ? ICL : head.contains("<cml") || head.contains("<molecule") ? CML : null;
			if (head.startsWith("InChI="))
				return INCHI;
			// The molfile end line, with two spaces.
			if (head.contains("M  END"))
				return MOL;
			// SMILES only for one non-empty line of these characters, such as "CC(=O)O"; otherwise
			// null.
			return head.length() > 0 && !head.contains("\n") && head.matches("[A-Za-z0-9@+\\-\\[\\]\\(\\)=#$/\\\\%.:]+") ? SMILES : null;
		} catch (IOException e) {
			// A read failure gives null, the same as an unknown format.
			return null;
		}
	}
}
