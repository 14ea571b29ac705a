/*
 * Shows the page size from AppSettings as one label, in points and in inches. It is rebuilt on
 * both settings and document updates.
 */
package unnamed;

import javax.swing.JLabel;

/**
 * The page overlay widget: the page's size, in points and in inches.
 */
public class PageWidget extends OverlayWidget {

	private final JLabel size = new JLabel();

	public PageWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(size);
		update();
	}

	/**
	 * Uses 72 points per inch, so 612 × 792 pt reads as 8.50 × 11.00 in. The widget is then
	 * resized because the text width may change.
	 */
	@Override
	public void update() {
		size.setText(String.format("%d \u00D7 %d pt (%.2f \u00D7 %.2f in)", AppSettings.pageWidth.value, AppSettings.pageHeight.value,
				AppSettings.pageWidth.value / 72.0, AppSettings.pageHeight.value / 72.0));
		updateLayout();
	}

	@Override
	public void refresh() {
		update();
	}

	public String getTitle() {
		return "Page";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
