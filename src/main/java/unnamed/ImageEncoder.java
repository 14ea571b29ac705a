package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.vecmath.Point2f;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.emf.EMFInputStream;
import org.freehep.graphicsio.emf.EMFRenderer;

/**
 * Writes drawings as one picture or vector format, and reads that format back as an image or,
 * for a round trip, as chemical objects.
 */
public class ImageEncoder {

	/** The document information key under which a PDF carries the objects. */
	private static final String OBJECTS_KEY = "StructureObjects";
	/** The largest picture read, in pixels. */
	private static final long MAX_PIXELS = 25000000L;

	private final ImageFormat format;
	private BufferedImage image;
	private boolean restricted;
	private FormatWriter result;
	private ImageItem imageItem;

	public ImageEncoder(ImageFormat format) {
		this.format = format;
	}

	/**
	 * Sets a ready bitmap to encode instead of drawing the objects.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	/**
	 * Writes the set image, or else a picture of the objects on white. PDF also carries the objects
	 * in the editor's own format (in the document information) so that pasting it gives them back.
	 * ODG holds the picture as a PNG in one frame of one page; EMF draws it into the metafile.
	 */
	public void write(OutputStream out, ArrayList molecules, ArrayList shapes, ArrayList surfaces) throws IOException, ImageWriteException {
		// A set image takes precedence, and the objects are drawn only when none is set.
		BufferedImage picture = image;
		if (picture == null) {
			ImageExporter exporter = new ImageExporter();
			exporter.setRestricted(restricted);
			picture = exporter.render(molecules, shapes, surfaces);
		}
		int w = picture.getWidth(), h = picture.getHeight();
		// Opaque copy composited on white for formats without alpha; PNG and TIFF keep the
		// translucent picture instead.
		BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(picture, 0, 0, Color.WHITE, null);
		g.dispose();
		switch (format) {
		case PNG: case GIF: case TIFF: case JPEG: case BMP: case MAC_METAFILE:
			// ImageIO.write returns false when no writer is registered for the name (pict for
			// MAC_METAFILE), which becomes an ImageWriteException.
			if (!ImageIO.write(format == ImageFormat.PNG || format == ImageFormat.TIFF ? picture : rgb, format == ImageFormat.MAC_METAFILE ? "pict" : format.name().toLowerCase(), out))
				throw new ImageWriteException(format);
			break;
		case PPM:
			// Binary PPM header with maximum sample 255; e.g. a 3×2 image gives "P6\n3 2\n255\n"
			// followed by 18 bytes.
			out.write(("P6\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int p = rgb.getRGB(x, y);
					// Red, green and blue, one byte each; the casts keep the low 8 bits of each
					// shift and drop alpha.
					out.write(new byte[] { (byte) (p >> 16), (byte) (p >> 8), (byte) p });
				}
			break;
		case PS:
			// The image is drawn in a unit square scaled to w×h points, and the matrix flips rows
			// so the first hex line is the top row. Each row is read into a buffer of w*3 bytes;
			// e.g. w = 100 gives 300 bytes from 600 hex digits.
			StringBuilder ps = new StringBuilder("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 " + w + " " + h + "\n/line " + w * 3 + " string def\n"
					+ w + " " + h + " scale\n" + w + " " + h + " 8 [" + w + " 0 0 -" + h + " 0 " + h + "] {currentfile line readhexstring pop} false 3 colorimage\n");
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++)
					ps.append(String.format("%06x", rgb.getRGB(x, y) & 0xffffff));
				ps.append('\n');
			}
			out.write(ps.append("showpage\n%%EOF\n").toString().getBytes("US-ASCII"));
			break;
		case PDF:
			PDDocument doc = new PDDocument();
			// The page is w×h points, so each pixel maps to one point.
			PDPage page = new PDPage(new PDRectangle(w, h));
			doc.addPage(page);
			PDPageContentStream content = new PDPageContentStream(doc, page);
			content.drawImage(LosslessFactory.createFromImage(doc, picture), 0, 0, w, h);
			content.close();
			// The objects are stored only when the picture was drawn from them, never for a set
			// image.
			if (image == null) {
				StringWriter objects = new StringWriter();
				try {
					// A failure here is printed, and the PDF is still saved with the picture
					// alone.
					ChemFormat.ICL.createWriter().write(new BufferedWriter(objects), "", molecules, shapes, new WriteOptions());
					doc.getDocumentInformation().setCustomMetadataValue(OBJECTS_KEY, objects.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			doc.save(out);
			doc.close();
			break;
		case WINDOWS_METAFILE:
			// EMFGraphics2D writes straight into out.
			EMFGraphics2D emf = new EMFGraphics2D(out, new Dimension(w, h));
			emf.startExport();
			emf.drawImage(picture, 0, 0, null);
			// ending the export also closes out
			emf.endExport();
			break;
		case ODG:
			ZipOutputStream zip = new ZipOutputStream(out);
			// the type comes first and uncompressed, so that it can be found at a fixed offset
			byte[] type = "application/vnd.oasis.opendocument.graphics".getBytes("US-ASCII");
			ZipEntry entry = new ZipEntry("mimetype");
			entry.setMethod(ZipEntry.STORED);
			// A STORED entry needs its size and CRC set before putNextEntry.
			entry.setSize(type.length);
			CRC32 crc = new CRC32();
			crc.update(type);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(type);
			zip.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">\n"
					+ " <manifest:file-entry manifest:full-path=\"/\" manifest:version=\"1.2\" manifest:media-type=\"application/vnd.oasis.opendocument.graphics\"/>\n"
					+ " <manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>\n"
					+ " <manifest:file-entry manifest:full-path=\"Pictures/drawing.png\" manifest:media-type=\"image/png\"/>\n</manifest:manifest>\n").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("content.xml"));
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
					+ " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\""
					+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\" office:version=\"1.2\">\n<office:body><office:drawing><draw:page draw:name=\"page1\" draw:master-page-name=\"Default\">"
					+ "<draw:frame svg:x=\"0pt\" svg:y=\"0pt\" svg:width=\"" + w + "pt\" svg:height=\"" + h + "pt\"><draw:image xlink:href=\"Pictures/drawing.png\" xlink:type=\"simple\""
					+ " xlink:show=\"embed\" xlink:actuate=\"onLoad\"/></draw:frame></draw:page></office:drawing></office:body>\n</office:document-content>\n").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("Pictures/drawing.png"));
			ImageIO.write(picture, "png", zip);
			// finish completes the archive without closing out, so the caller still owns the
			// stream.
			zip.finish();
			break;
		default:
			throw new ImageWriteException(format);
		}
		out.flush();
	}

	/**
	 * Reads a picture; afterwards getResult() holds the chemical objects found, or getImageItem() the
	 * picture itself.
	 */
	public void read(InputStream in, File file, String label) throws UnrecognizedImageError, ImageTooLargeError {
		BufferedImage picture;
		try {
			if (format == ImageFormat.PDF) {
				// The whole stream is read into memory before PDFBox parses it.
				PDDocument doc = Loader.loadPDF(in.readAllBytes());
				String objects = doc.getDocumentInformation().getCustomMetadataValue(OBJECTS_KEY);
				// A PDF written by this class gives back its objects rather than its pixels, and
				// imageItem is left untouched.
				if (objects != null) {
					result = ChemFormat.ICL.createWriter();
					result.read(new ImportSource(new BufferedReader(new StringReader(objects)), label), true);
					doc.close();
					return;
				}
				// Only the first page is rendered, at 72 dpi, so a page written above comes back
				// at its pixel size.
				picture = new PDFRenderer(doc).renderImage(0);
				doc.close();
			} else if (format == ImageFormat.PPM) {
				picture = readPpm(new DataInputStream(new BufferedInputStream(in)));
			} else if (format.ordinal() <= ImageFormat.MAC_METAFILE.ordinal()) {
				picture = ImageIO.read(in);
			} else if (format == ImageFormat.WINDOWS_METAFILE) {
				picture = readEmf(in);
			} else {
				// PostScript and ODG cannot be read
				picture = null;
			}
		} catch (IOException e) {
			// Read and format failures both end as UnrecognizedImageError below.
			picture = null;
		} catch (FormatException e) {
			picture = null;
		}
		if (picture == null)
			throw new UnrecognizedImageError();
		int w = picture.getWidth(), h = picture.getHeight();
		// Multiplied as long so w*h cannot overflow; e.g. 5000×5000 equals the limit and passes.
		if ((long) w * h > MAX_PIXELS)
			throw new ImageTooLargeError();
		// The item spans the picture from the origin at one unit per pixel.
		imageItem = new ImageItem(new Point2f(0, 0), new Point2f(w, h));
		// Packed ARGB row by row, with offset 0 and stride w.
		imageItem.pixels = picture.getRGB(0, 0, w, h, null, 0, w);
		imageItem.stride = w;
	}

	/** Paints an EMF into a picture of its size, or returns null when the data is not an EMF. */
	static BufferedImage readEmf(InputStream in) throws IOException {
		byte[] data = in.readAllBytes();
		// the header record that starts an EMF holds its signature at byte 40
		if (data.length < 44 || !new String(data, 40, 4, "US-ASCII").equals(" EMF"))
			return null;
		// Parsed from the in-memory copy, because reading for the signature check has used up the
		// stream.
		EMFRenderer emf = new EMFRenderer(new EMFInputStream(new ByteArrayInputStream(data)));
		Dimension size = emf.getSize();
		// ARGB, so areas the metafile leaves unpainted stay transparent.
		BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = picture.createGraphics();
		emf.paint(g);
		g.dispose();
		return picture;
	}

	/** Reads a binary (P6) portable pixmap with 8-bit samples. */
	private static BufferedImage readPpm(DataInputStream in) throws IOException {
		String[] head = new String[4];
		StringBuilder token = new StringBuilder();
		// Four whitespace-separated tokens: magic, width, height and maximum sample; i advances
		// only when a token ends.
		for (int i = 0; i < 4;) {
			int c = in.read();
			// End of stream before the header is complete means the data is not a PPM.
			if (c < 0)
				return null;
			// The single whitespace byte ending the last token is consumed here, so pixel data
			// starts right after it.
			if (Character.isWhitespace(c)) {
				if (token.length() > 0) {
					head[i++] = token.toString();
					token.setLength(0);
				}
			} else
				token.append((char) c);
		}
		// Only P6 with maximum 255 is accepted, so every sample is exactly one byte.
		if (!head[0].equals("P6") || !head[3].equals("255"))
			return null;
		BufferedImage image = new BufferedImage(Integer.parseInt(head[1]), Integer.parseInt(head[2]), BufferedImage.TYPE_INT_RGB);
		byte[] rgb = new byte[3];
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				// Truncated data throws EOFException, which read reports as an unrecognized image.
				in.readFully(rgb);
				// & 0xff undoes the sign of Java bytes; e.g. byte -1 becomes 255.
				image.setRGB(x, y, (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff);
			}
		return image;
	}

	/**
	 * @return the objects read by the last encode, or null when none were found
	 */
	public FormatWriter getResult() {
		return result;
	}

	public ImageItem getImageItem() {
		return imageItem;
	}
}
