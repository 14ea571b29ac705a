/*
 * Renders list cells with alternating backgrounds, and leaves selected rows in the default
 * renderer's selection colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shades every other unselected row.
 */
@SuppressWarnings("serial")
public class StripedCellRenderer extends DefaultListCellRenderer {

	private static final Color STRIPE = new Color(237, 243, 254);

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (!isSelected) {
			// Even rows keep the list's background and odd rows take the stripe, so row 0 is
			// plain, row 1 striped and row 2 plain.
			c.setBackground(index % 2 == 0 ? list.getBackground() : STRIPE);
		}
		return c;
	}
}
