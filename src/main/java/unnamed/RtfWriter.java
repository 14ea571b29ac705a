package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Writes drawings to a stream as the rich text metafile offered on the clipboard.
 */
public class RtfWriter {

	private final OutputStream out;

	public RtfWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Writes the drawing as an RTF document holding it as a PNG picture.
	 */
	public void write(SketcherApp app, ArrayList molecules, ArrayList shapes, ArrayList surfaces) throws IOException {
		ImageExporter exporter = new ImageExporter();
		// The exporter is restricted unless the session is unrestricted.
		exporter.setRestricted(!SessionInfo.isUnrestricted());
		BufferedImage image = exporter.render(molecules, shapes, surfaces);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// picwgoal and pichgoal are in twips, 20 to a point, so each pixel maps to one point, e.g.
		// a width of 100 gives 2000.
		StringBuilder sb = new StringBuilder("{\\rtf1\\ansi{\\pict\\pngblip\\picw" + image.getWidth() + "\\pich" + image.getHeight()
				+ "\\picwgoal" + image.getWidth() * 20 + "\\pichgoal" + image.getHeight() * 20 + "\n");
		// Masking to 0 to 255 makes each byte print as exactly two hex digits, e.g. -1 as ff.
		for (byte b : png.toByteArray())
			sb.append(String.format("%02x", b & 0xff));
		// This brace closes only the picture group; finish closes the group opened by the rtf1
		// header.
		out.write(sb.append("}").toString().getBytes("US-ASCII"));
	}

	/**
	 * Completes the output after the last write.
	 */
	public void finish() throws IOException {
		// This closes the document group that write leaves open.
		out.write('}');
		out.flush();
	}
}
