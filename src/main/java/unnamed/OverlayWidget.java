package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * An overlay widget on the overlay panel over the canvas.
 */
public abstract class OverlayWidget extends JComponent {

	protected final SketcherApp app;
	/**
	 * The location the widget is laid out at.
	 */
	private Point homeLocation;

	protected OverlayWidget(SketcherApp app) {
		this.app = app;
	}

	/**
	 * Builds the widget's contents; called once it is on the overlay panel.
	 */
	public void initialize() {
		// A 2-pixel gap between items and no vertical gap keep the widget compact.
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setBorder(BorderFactory.createTitledBorder(getTitle()));
		// Alpha 235 of 255 lets the canvas show faintly through; paintComponent fills with this
		// colour.
		setBackground(new Color(250, 250, 250, 235));
	}

	/** A translucent white card behind the contents. */
	@Override
	protected void paintComponent(Graphics g) {
		// The background is filled here, since a plain JComponent paints none itself.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Adds a small push button that runs the job. */
	protected final AbstractButton addButton(String text, String tip, final Runnable job) {
		JButton button = new JButton(text);
		button.setToolTipText(tip);
		button.setMargin(new java.awt.Insets(1, 3, 1, 3));
		// Not focusable, so clicking a button leaves keyboard focus where it was.
		button.setFocusable(false);
		button.addActionListener(e -> job.run());
		add(button);
		return button;
	}

	/** The bubble icon: the title's first letter in a circle. */
	protected final Icon letterIcon() {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(AppSettings.colorBlue);
				g.fillOval(x, y, 20, 20);
				g.setColor(Color.WHITE);
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
				// Takes the title's first character, so getTitle must never return an empty
				// string. The offsets place a 12-point letter near the middle of the 20-pixel
				// circle.
				g.drawString(getTitle().substring(0, 1), x + 6, y + 15);
			}

			public int getIconWidth() {
				return 20;
			}

			public int getIconHeight() {
				return 20;
			}
		};
	}

	/**
	 * Sizes the widget to its contents; a showing widget that changes its size has the widgets laid
	 * out again.
	 */
	public void updateLayout() {
		java.awt.Dimension old = getSize();
		setSize(getPreferredSize());
		// The other widgets are laid out again only on a real size change while showing; a hidden
		// widget just takes its new size.
		if (isShowing() && !old.equals(getSize()))
			app.getOverlayManager().layoutWidgets();
	}

	/**
	 * @return the icon of the bubble that stands in for the hidden widget, or null when the widget
	 *         is always shown
	 */
	public Icon getBubbleIcon() {
		return null;
	}

	public void setHomeLocation(int x, int y) {
		this.homeLocation = new Point(x, y);
	}

	/**
	 * Brings the widget's contents up to date with the document.
	 */
	public void refresh() {
	}

	/**
	 * Brings the widget's contents up to date with the settings.
	 */
	public void update() {
	}

	/**
	 * @return the name the widget is saved under in the workspace file
	 */
	public abstract String getTitle();

	/**
	 * @return whether a selection dragged over the widget may be dropped on it; no widget takes
	 *         drops
	 */
	public boolean isSelectable() {
		return false;
	}

	/**
	 * @return the widget's handle area, in canvas coordinates
	 */
	public Rectangle getHandle() {
		// A detached or hidden widget returns an empty rectangle rather than its last bounds.
		if (getParent() == null || !isVisible())
			return new Rectangle();
		// Bounds are in the parent's coordinates and are converted to the canvas's.
		return SwingUtilities.convertRectangle(getParent(), getBounds(), app.getWindowHost().getCanvas());
	}
}
