package unnamed;

import java.awt.Graphics2D;

/**
 * Paints the extra decoration over a printed DecoratedPanel.
 */
public class PanelDecorator {

	public static void paint(Graphics2D g) {
		throw new UnsupportedOperationException();
	}
}
