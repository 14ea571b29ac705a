/*
 * Paints a panel with a vertical gradient from a brighter shade of its colour at the top to the
 * colour itself at the bottom.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that paints a vertical gradient ending in its base colour.
 */
@SuppressWarnings("serial")
public class GradientPanel extends JPanel {

	private final Color color;

	public GradientPanel(LayoutManager layout, Color color) {
		super(layout);
		this.color = color;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(0, 0, color.brighter(), 0, getHeight(), color));
		// Filling the whole area covers the background that super.paintComponent painted.
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
