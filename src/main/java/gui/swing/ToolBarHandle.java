package gui.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import unnamed.SketcherApp;

/**
 * The drag handle of a floating tool-bar frame.
 */
public class ToolBarHandle extends JComponent {

	private final SketcherApp app;
	private final JInternalFrame frame;
	private int anchorX;
	private int anchorY;
	private final boolean flag;
	private final boolean westSide;

	/**
	 * x and y are the first anchor; every press replaces them with the frame's location.
	 */
	public ToolBarHandle(SketcherApp app, JInternalFrame frame, int x, int y, boolean flag, boolean westSide) {
		this.app = app;
		this.frame = frame;
		this.anchorX = x;
		this.anchorY = y;
		this.flag = flag;
		this.westSide = westSide;
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		MouseAdapter drag = new MouseAdapter() {
			private Point press;

			@Override
			public void mousePressed(MouseEvent e) {
				// Screen coordinates are used because the handle moves with the frame, which would
				// shift component-relative positions during the drag.
				press = e.getLocationOnScreen();
				anchorX = ToolBarHandle.this.frame.getX();
				anchorY = ToolBarHandle.this.frame.getY();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// The frame follows the pointer from where it was when the press began.
				Point p = e.getLocationOnScreen();
				// For example, a frame at (100, 50) pressed at (400, 300) and dragged to (420,
				// 290) moves to (120, 40).
				ToolBarHandle.this.frame.setLocation(anchorX + p.x - press.x, anchorY + p.y - press.y);
			}
		};
		addMouseListener(drag);
		addMouseMotionListener(drag);
	}

	/** Draws the grip: a row of dots along the handle. */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(0xD8D8D8));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.GRAY);
		// A dot every 4 pixels along the long side, starting 4 in and stopping before the last 3.
		for (int i = 4; i < (westSide ? getHeight() : getWidth()) - 3; i += 4)
			if (westSide)
				g.fillRect(getWidth() / 2 - 1, i, 2, 2);
			else
				g.fillRect(i, getHeight() / 2 - 1, 2, 2);
	}

	/**
	 * Sets the location the frame is anchored at.
	 */
	public void setAnchor(int x, int y) {
		this.anchorX = x;
		this.anchorY = y;
	}
}
