package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Date;

/**
 * Paints the extra decoration over a printed DecoratedPanel: the print date above the panel.
 */
public class PanelDecorator {

	public static void paint(Graphics2D g) {
		g.setColor(Color.GRAY);
		g.setFont(AppSettings.displayFont.font.deriveFont(9f));
		// A baseline at y = -6 puts the date just above the panel's top edge.
		g.drawString("Printed " + DateFormat.getDateTimeInstance().format(new Date()), 0, -6);
	}
}
