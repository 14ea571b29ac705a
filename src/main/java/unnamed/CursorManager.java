/*
 * Holds the canvas cursors and applies them. The two predefined cursors and the resize cursor come
 * from the platform, and the other five are painted by make when the class loads. setCursor and
 * useCrosshairCursor put a cursor on the canvas reached through the app's window host.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

/**
 * Sets the canvas cursor and holds the cursors the tools use.
 */
public class CursorManager {

	/**
	 * Shared by every tool; setCursor replaces whatever cursor the canvas had.
	 */
	public static final Cursor crosshairCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor pointingHandCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	/**
	 * Custom cursors, drawn when the class loads.
	 */
	public static Cursor openHandCursor = make("open hand", g -> g.drawOval(9, 9, 14, 14));
	public static Cursor closedHandCursor = make("closed hand", g -> g.fillOval(10, 10, 12, 12));
	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
	public static Cursor rotateCursor = make("rotate", g -> {
		g.draw(new Arc2D.Float(6, 6, 20, 20, 30, 270, Arc2D.OPEN));
		g.fillPolygon(new int[] { 22, 30, 26 }, new int[] { 4, 8, 13 }, 3);
	});
	public static Cursor lassoCursor = make("lasso", g -> {
		g.drawOval(8, 4, 20, 12);
		g.drawLine(12, 15, 16, 30);
	});
	public static Cursor openHand3DCursor = make("open hand 3D", g -> {
		g.drawOval(9, 9, 14, 14);
		g.drawOval(13, 9, 6, 14);
	});
	public static Cursor closedHand3DCursor = make("closed hand 3D", g -> {
		g.fillOval(10, 10, 12, 12);
		g.drawOval(6, 13, 20, 6);
	});

	private final SketcherApp app;

	public CursorManager(SketcherApp app) {
		this.app = app;
	}

	public void setCursor(Cursor cursor) {
		app.getWindowHost().getCanvas().setCursor(cursor);
	}

	/** Gives the canvas the cursor for placing atoms (the atom tool's). */
	public void useCrosshairCursor() {
		setCursor(crosshairCursor);
	}

	/** A 32 by 32 cursor drawn in black on white, with the hot spot at its centre. */
	private static Cursor make(String name, Consumer<Graphics2D> painter) {
		final BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The painter runs twice, first with a 3-pixel white stroke and then with a 1.5-pixel
		// black one on top, so each figure gets a white rim that stays visible on dark
		// backgrounds.
		g.setStroke(new BasicStroke(3));
		g.setColor(java.awt.Color.WHITE);
		painter.accept(g);
		g.setStroke(new BasicStroke(1.5f));
		g.setColor(java.awt.Color.BLACK);
		painter.accept(g);
		g.dispose();
		// The hot spot (16, 16) is the middle of the 32 by 32 image, where the painters centre
		// their figures, such as the oval from 9 to 23.
		return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(16, 16), name);
	}
}
