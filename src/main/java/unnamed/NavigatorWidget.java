package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The navigator overlay widget: the page's thumbnail with the visible part framed in red; a press
 * or drag on it moves the view there.
 */
public class NavigatorWidget extends ThumbnailWidget {

	public NavigatorWidget(SketcherApp app) {
		super(app);
		MouseAdapter go = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				centreOn(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				centreOn(e.getX(), e.getY());
			}
		};
		picture.addMouseListener(go);
		picture.addMouseMotionListener(go);
	}

	/** Scrolls the canvas so the picture's point is in the middle of the view. */
	void centreOn(int x, int y) {
		// Factor from picture to canvas pixels. Example: pageSide 600 and scale 1 give f = 5, so a
		// click at (10, 20) centres the view on (50, 100).
		double f = pageSide() * AppSettings.scale.value / 120.0;
		Rectangle view = app.getWindowHost().getCanvas().getVisibleRect();
		view.setLocation((int) (x * f) - view.width / 2, (int) (y * f) - view.height / 2);
		app.getWindowHost().getCanvas().scrollRectToVisible(view);
		// Repaints so the red frame follows the new view.
		picture.repaint();
	}

	@Override
	protected void paintPage(Graphics2D g) {
		super.paintPage(g);
		g.setColor(Color.RED);
		// The same factor as centreOn, so the frame's width follows the zoom.
		g.setStroke(new BasicStroke((float) (pageSide() * AppSettings.scale.value / 120.0)));
		g.draw(app.getWindowHost().getCanvas().getVisibleRect());
	}

	public String getTitle() {
		return "Navigator";
	}
}
