package unnamed;

import java.awt.Graphics2D;

/**
 * Paints one document item (a molecule, an atom or a preview) onto the canvas.
 */
public class ObjectPainter {
	public static void paint(Graphics2D g, ChemDocument item) {
		throw new UnsupportedOperationException();
	}
}
