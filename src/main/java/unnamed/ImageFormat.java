package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The picture and vector formats offered on the clipboard, each with its flavour.
 */
public enum ImageFormat {

	/**
	 * Declaration order matters: ImageEncoder.read treats every format up to MAC_METAFILE, except
	 * PPM, as readable by ImageIO.
	 */
	PNG("image/png", "PNG Image", "png"),
	JPEG("image/jpeg", "JPEG Image", "jpg", "jpeg"),
	GIF("image/gif", "GIF Image", "gif"),
	TIFF("image/tiff", "TIFF Image", "tif", "tiff"),
	PPM("image/x-portable-pixmap", "PPM Image", "ppm"),
	BMP("image/x-ms-bmp", "BMP Image", "bmp"),
	MAC_METAFILE("image/x-pict", "Macintosh Pict", "pict", "pct"),
	WINDOWS_METAFILE("image/x-emf", "Windows Enhanced Metafile", "emf"),
	PDF("application/pdf", "PDF Document", "pdf"),
	PS("application/postscript", "PostScript Document", "ps"),
	ODG("application/vnd.oasis.opendocument.graphics", "ODG Document", "odg");

	/**
	 * The clipboard flavour and display name of a format.
	 */
	public static final class Info {

		private final DataFlavor flavor;
		private final String name;

		Info(DataFlavor flavor, String name) {
			this.flavor = flavor;
			this.name = name;
		}

		public DataFlavor getFlavor() {
			return flavor;
		}

		public String getName() {
			return name;
		}
	}

	private final Info info;
	private final String[] extensions;

	ImageFormat(String mimeType, String name, String... extensions) {
		// The name serves as both the flavour's presentable name and the display name.
		this.info = new Info(new DataFlavor(mimeType, name), name);
		this.extensions = extensions;
	}

	public Info getInfo() {
		return info;
	}

	public ImageEncoder createEncoder() {
		return new ImageEncoder(this);
	}

	/**
	 * @return the format with this file extension, ignoring case, or null
	 */
	public static ImageFormat fromExtension(String extension) {
		// The first format listing the extension wins; a null extension matches nothing and gives
		// null.
		for (ImageFormat f : values()) {
			for (String e : f.extensions) {
				if (e.equalsIgnoreCase(extension)) {
					return f;
				}
			}
		}
		return null;
	}
}
