/*
 * Renders molecules and shapes at scale 1 into a translucent bitmap sized to their bounds plus a
 * border on every side. The setters choose, before render is called, whether the bitmap is first
 * filled white and whether a small grey "Trial" mark is drawn in the bottom-left corner.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Renders drawings to a bitmap.
 */
public class ImageExporter {

	private boolean backgroundEnabled = true;
	private boolean restricted;

	public void setBackgroundEnabled(boolean backgroundEnabled) {
		this.backgroundEnabled = backgroundEnabled;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	/**
	 * @return the molecules and shapes drawn at scale 1 with a border of AppSettings.imageBorderBuffer,
	 *         on white when the background is enabled; a restricted render is marked "Trial"
	 */
	public BufferedImage render(ArrayList molecules, ArrayList shapes, ArrayList surfaces) {
		Rectangle2D r = GeometryUtils.getBounds(molecules, shapes, true);
		// With nothing to draw the bounds are null, and a 1 by 1 box still gives a bitmap of the
		// border alone.
		if (r == null)
			r = new Rectangle2D.Float(0, 0, 1, 1);
		int m = AppSettings.imageBorderBuffer.value;
		// Sizes are rounded up so no edge is clipped: a width of 10.2 with a border of 5 gives 11
		// + 10 = 21 pixels.
		BufferedImage image = ImageFactory.createBuffer((int) Math.ceil(r.getWidth()) + 2 * m, (int) Math.ceil(r.getHeight()) + 2 * m);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (backgroundEnabled) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		// Moves the bounds' top-left corner to (m, m), so objects at any document position land
		// inside the border.
		g.translate(m - r.getX(), m - r.getY());
		for (Object o : molecules)
			((Molecule) o).paint(g);
		for (Object o : shapes)
			((GraphicShape) o).paintContent(g);
		if (restricted) {
			// The identity transform puts the mark in pixel coordinates, undoing the translation
			// above.
			g.setTransform(new AffineTransform());
			g.setColor(new Color(128, 128, 128, 160));
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
			g.drawString("Trial", 2, image.getHeight() - 2);
		}
		g.dispose();
		return image;
	}
}
