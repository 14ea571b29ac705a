package gui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

import unnamed.SketcherApp;

/**
 * The panel over the canvas that holds the overlay widgets and their bubble icons. It has no mouse
 * listeners of its own, so pointer events away from its children reach the canvas beneath.
 */
public class OverlayPanel extends JComponent {

	/**
	 * The bubble components, also added as children; null until setBubbles, which doLayout allows
	 * for.
	 */
	private ArrayList bubbles;

	/**
	 * The page sides (north, west, south, east) that content lies beyond.
	 */
	private boolean[] outside = new boolean[4];

	/** The red bars shown on the sides with content past the page; a click stacks the objects. */
	private final JComponent[] sideBars = new JComponent[4];

	public OverlayPanel() {
		// One listener serves all four bars; a click stacks every document object and shape, not
		// only the selection.
		MouseAdapter stack = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				SketcherApp app = SketcherApp.getInstance();
				app.getDocument().getArrangeActions().stack(true, app.getDocument().getDocumentObjects(), app.getDocument().getShapes());
				app.updateUndoState();
				app.repaintAll();
			}
		};
		// Bar i matches outside[i]: north, west, south, east.
		for (int i = 0; i < 4; i++) {
			sideBars[i] = new JComponent() {
				@Override
				protected void paintComponent(Graphics g) {
					g.setColor(Color.RED);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			};
			sideBars[i].setToolTipText("Objects Off-Page (Click Red Bar to Stack)");
			sideBars[i].addMouseListener(stack);
			sideBars[i].setVisible(false);
			add(sideBars[i]);
		}
	}

	public void setBubbles(ArrayList bubbles) {
		this.bubbles = bubbles;
		for (Object bubble : bubbles)
			add((Component) bubble);
		refreshBubbles();
	}

	/**
	 * Updates the bubble icons after bubbles were dismissed.
	 */
	public void refreshBubbles() {
		doLayout();
		repaint();
	}

	/** Puts the bubbles along the bottom edge and the red bars in the middle of their sides. */
	@Override
	public void doLayout() {
		int w = getWidth(), h = getHeight();
		// Each bar is 80 by 6 pixels, centred on its side; a 500-wide panel puts the north bar at
		// x 210 to 290.
		sideBars[0].setBounds(w / 2 - 40, 0, 80, 6);
		sideBars[1].setBounds(0, h / 2 - 40, 6, 80);
		sideBars[2].setBounds(w / 2 - 40, h - 6, 80, 6);
		sideBars[3].setBounds(w - 6, h / 2 - 40, 6, 80);
		if (bubbles != null)
			for (Object bubble : bubbles) {
				Component c = (Component) bubble;
				// Keeps each bubble's x and sets y so its bottom sits 8 pixels above the panel's
				// bottom.
				c.setLocation(c.getX(), h - c.getHeight() - 8);
			}
	}

	/**
	 * The highlight effect painted over the canvas, or null.
	 */
	private unnamed.FadeEffect effect;
	/**
	 * True while a drag snapshot of this panel is painted.
	 */
	private boolean capturing;

	public void setEffect(unnamed.FadeEffect effect) {
		this.effect = effect;
		repaint();
	}

	public void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}

	/**
	 * Keeps the caller's array, not a copy; it must have at least four entries.
	 */
	public void setOutside(boolean[] outside) {
		this.outside = outside;
		for (int i = 0; i < 4; i++)
			sideBars[i].setVisible(outside[i]);
	}

	/**
	 * @return whether content lies beyond any page side
	 */
	public boolean hasOutside() {
		return outside[0] || outside[1] || outside[2] || outside[3];
	}

	/** Only the children take the pointer, so the canvas beneath finds it (its mouse position, cursors). */
	@Override
	public boolean contains(int x, int y) {
		// Hidden bars do not count, so the canvas gets the pointer where they would be.
		for (Component c : getComponents())
			if (c.isVisible() && c.getBounds().contains(x, y))
				return true;
		return false;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The effect paints on a copy of the graphics, so its settings do not carry over to this
		// panel.
		if (effect != null)
			effect.paint((Graphics2D) g.create());
	}
}
