package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * The label overlay widget: the element label the atom tool places.
 */
public class ElementWidget extends OverlayWidget {

	private final JLabel label = new JLabel() {
		@Override
		public String getText() {
			// Computed on each call, so the label follows the current element without being
			// updated; it is empty while app is null.
			return app == null ? "" : "Element: " + app.getCanvasState().getElementSymbol();
		}
	};

	public ElementWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(label);
		setPreferredSize(new java.awt.Dimension(120, 42));
	}

	/**
	 * @return the component that shows the label text
	 */
	public Component getLabelComponent() {
		return label;
	}

	public String getTitle() {
		return "Label";
	}

	@Override
	public javax.swing.Icon getBubbleIcon() {
		return letterIcon();
	}
}
