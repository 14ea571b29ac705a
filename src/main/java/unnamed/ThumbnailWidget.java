package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The thumbnail overlay widget: a small picture of the page and what is drawn on it.
 */
public class ThumbnailWidget extends OverlayWidget {

	/** The picture; the page fitted into 120 by 120 px. */
	protected final JComponent picture = new JComponent() {
		@Override
		protected void paintComponent(Graphics g) {
			paintPage((Graphics2D) g.create());
		}
	};

	public ThumbnailWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(picture);
		refresh();
	}

	/** Paints the page white and the canvas's drawing over it, scaled down to the picture. */
	protected void paintPage(Graphics2D g) {
		// For example, a 600 by 800 page gives f = 0.15, fitting 800 into 120.
		double f = 120.0 / pageSide();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
		g.clipRect(0, 0, picture.getWidth(), picture.getHeight());
		// The canvas scale is divided out, so the whole page fits whatever the zoom.
		g.scale(f / AppSettings.scale.value, f / AppSettings.scale.value);
		app.getWindowHost().getCanvas().paintComponent(g);
	}

	@Override
	public void refresh() {
		// The integer multiply comes before the divide, so a 600 by 800 page gives 90 by 120.
		Dimension size = new Dimension(120 * AppSettings.pageWidth.value / pageSide(), 120 * AppSettings.pageHeight.value / pageSide());
		// The layout is redone only when the size changes; the picture is repainted every time.
		if (!size.equals(picture.getPreferredSize())) {
			picture.setPreferredSize(size);
			updateLayout();
		}
		picture.repaint();
	}

	/** The page's longer side, which the picture fits into its 120 px. */
	static int pageSide() {
		return Math.max(AppSettings.pageWidth.value, AppSettings.pageHeight.value);
	}

	public String getTitle() {
		return "Thumbnail";
	}
}
