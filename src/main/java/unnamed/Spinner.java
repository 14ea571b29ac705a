package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Draws a ring of rounded bars over a translucent white overlay, with optional text under it,
 * while animating.
 */
public final class Spinner extends JComponent implements MouseListener {

	// alpha level for fade animation
	protected int alpha = 0;
	// animation thread for rotation
	private Thread animThread = null;
	// text shown below the spinner
	private String text = "";
	// rendering hints to pass to renderer
	private RenderingHints renderHints = null;
	// amount to scale alpha (thereby controlling fade amount)
	private float alphaFactor = .7F;
	// size of spinner text
	protected float fontSize = 15.0f;
	// number of shapes to spin around
	protected int shapeCount = 14;
	// y-coordinate of a text baseline; the text is drawn below the shapes instead
	protected int baseline = 300;
	protected boolean animating = false;
	protected java.awt.geom.Area shapes[] = null;

	/** Simple constructor. */
	public Spinner() {
		this("");
	}

	/**
	 * @param text
	 *            String to display below spinner
	 */
	public Spinner(String text) {
		this(text, 14);
	}

	/**
	 * @param text
	 *            String to display below spinner
	 * @param shapeCount
	 *            Number of shapes to arrange around a circle
	 */
	private Spinner(String text, int shapeCount) {
		// The given count is ignored here; every chain ends up with 14 shapes, alpha factor 0.7
		// and font size 15.
		this(text, 14, 0.7f);
	}

	/**
	 * @param text
	 *            String to display below spinner
	 * @param shapeCount
	 *            Number of shapes to arrange around a circle
	 * @param alphaFactor
	 *            Controls fade (1f = no fade, values less than 1.0 increase
	 *            fade)
	 */
	private Spinner(String text, int shapeCount, float alphaFactor) {
		this(text, shapeCount, 0.7f, 15.0f);
	}

	/**
	 * @param text
	 *            String to display below spinner
	 * @param shapeCount
	 *            Number of shapes to arrange around a circle
	 * @param alphaFactor
	 *            Controls fade (1f = no fade, values less than 1.0 increase
	 *            fade)
	 * @param fontSize
	 *            Size of font
	 */
	private Spinner(String text, int shapeCount,
			float alphaFactor, float fontSize) {
		this(text, shapeCount, alphaFactor, 15.0f, 300);
	}

	/**
	 * @param text
	 *            String to display below spinner
	 * @param shapeCount
	 *            Number of shapes to arrange around a circle
	 * @param alphaFactor
	 *            Controls fade (1f = no fade, values less than 1.0 increase
	 *            fade)
	 * @param fontSize
	 *            Size of font
	 * @param baseline
	 *            Baseline (y-coordinate) to draw text along
	 */
	private Spinner(String text,
			int shapeCount, float alphaFactor, float fontSize,
			int baseline) {
		this.text = text;
		// The baseline is always 300, whatever value is passed.
		this.baseline = 300;

		// tweak input
		this.alphaFactor = alphaFactor >= 0 ? alphaFactor : 0;
		this.fontSize = fontSize > 0 ? fontSize : 15.0f;
		this.shapeCount = shapeCount > 0 ? shapeCount : 14;

		renderHints = new RenderingHints(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		renderHints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	/**
	 * Paint the spinner (overridden here).
	 *
	 * @param g1
	 *            <code>Graphics2D</code> object
	 */
	@Override
	protected final void paintComponent(Graphics g1) {
		if (animating) {
			// paint translucent background
			int width = getWidth();
			double yOffset = 0;
			Graphics2D g = (Graphics2D) g1;
			g.setRenderingHints(renderHints);
			// Background alpha is alpha scaled by the factor: alpha 255 with 0.7 gives 178.
			g.setColor(new Color(255, 255, 255, (int) (alpha * alphaFactor)));
			g.fillRect(0, 0, getWidth(), getHeight());
			for (int i = 0; i < shapes.length; i++) {
				// Gray rises with the index: shape 0 is 96, shape 1 is 160, shape 13 is about 215.
				int gray = 224 - 128 / (i + 1);
				Color ging = new Color(gray, gray, gray, alpha);
				g.setColor(ging);
				g.fill(shapes[i]);

				// determine maximum y-offset (height) of shapes for
				// text placement below
				Rectangle2D bounds = shapes[i].getBounds2D();
				double newY = bounds.getMaxY();
				if (newY > yOffset)
					yOffset = newY;
			}

			if (text != null && text.length() > 0) {
				// get graphics context's render context
				// to pass to TextLayout
				FontRenderContext context = g.getFontRenderContext();

				// create layout for given text
				TextLayout layout = new TextLayout(text, getFont(), context);

				// get pixel bounds when using given context
				Rectangle2D bounds = layout.getBounds();

				// draw text at bottom center of shapes
				g.setColor (getForeground());

				// The text is centred horizontally and set below the lowest shape edge by leading
				// plus twice the ascent.
				layout.draw(g, (float) (width - bounds.getWidth()) / 2,
						(float) (yOffset + layout.getLeading() + 2 * layout
								.getAscent()));
			}
		}
	}

	/**
	 * Modify the text associated with the spinner.
	 *
	 * @param text
	 *            New String to display
	 */
	public final void setText(String text) {
		this.text = text;
		this.repaint();
	}

	/** Start the spinner spinning! */
	public final void startAnimation() {
		// trap mouse clicks during animation
		addMouseListener(this);

		setVisible(true);

		Spinner sc = this;

		java.awt.geom.Area shapes[] = new java.awt.geom.Area[sc.shapeCount];

		// Shapes are laid out around the component's current centre, so it must be sized before
		// the animation starts.
		Point2D.Double center = new Point2D.Double(sc.getWidth() / 2.0,
				sc.getHeight() / 2.0);

		// angle between neighbouring shapes
		double theta = 2 * Math.PI / sc.shapeCount;

		// used to offset shapes from circular center
		double distance = 45.0;

		// Each bar is 42 by 12, pushed 45 right of centre and raised 6 to centre it vertically,
		// then turned by step times theta.
		for (double step = 0.0; step < sc.shapeCount; step += 1.0) {
			Rectangle2D.Double ractangle1 = new Rectangle2D.Double(6, 0, 30, 12);
			Ellipse2D.Double circle1 = new Ellipse2D.Double(0, 0, 12, 12);
			Ellipse2D.Double circle2 = new Ellipse2D.Double(30, 0, 12, 12);
			java.awt.geom.Area area = new java.awt.geom.Area(ractangle1);

			area.add(new java.awt.geom.Area(circle1));
			area.add(new java.awt.geom.Area(circle2));

			java.awt.geom.Area rotatedShape = area;

			AffineTransform centerXform = AffineTransform.getTranslateInstance(
					center.getX(), center.getY());

			AffineTransform translateXform = AffineTransform
					.getTranslateInstance(distance, -6);

			AffineTransform rotateXform = AffineTransform.getRotateInstance(
					-step * theta, center.getX(), center.getY());

			// transform used to move shape away from the circular center
			AffineTransform moveXform = new AffineTransform();
			moveXform.concatenate(centerXform);
			moveXform.concatenate(translateXform);

			rotatedShape.transform(moveXform); // draw at position

			// controls rotation (center of shape goes around
			// center of imagined containing circle)
			rotatedShape.transform(rotateXform);

			shapes[(int) step] = rotatedShape;
		}
		this.shapes = shapes;
		animThread = new Thread(new FadeTask(this, true));
		animThread.start();
	}

	/** Stop the spinning. */
	public final void stopAnimation() {
		// Stopping does nothing if no animation has started; otherwise the running task is
		// interrupted and a fade-out task begins.
		if (animThread != null) {
			animThread.interrupt();
			animThread = null;

			animThread = new Thread(new FadeTask(this, false));
			animThread.start();
		}
	}

	public final void mouseClicked(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

	public final void mousePressed(MouseEvent e) {}

	public final void mouseReleased(MouseEvent e) {}
}
