package unnamed;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * The status overlay widget: the tool in use and what the document holds.
 */
public class StatusWidget extends OverlayWidget {

	private final JLabel text = new JLabel();

	public StatusWidget(SketcherApp app) {
		super(app);
	}

	@Override
	public void initialize() {
		super.initialize();
		add(text);
	}

	@Override
	public void refresh() {
		text.setText(status());
		updateLayout();
	}

	/** Reads the status each time it is painted, so it follows every edit. */
	@Override
	protected void paintComponent(java.awt.Graphics g) {
		// The text is set before painting, so each paint shows the document as it is now.
		refresh();
		super.paintComponent(g);
	}

	/** The tool is named by the tip of its ticked tool bar button. */
	String status() {
		String tool = "none";
		for (Enumeration e = app.getToolBarManager().getButtonGroup().getElements(); e.hasMoreElements();) {
			AbstractButton b = (AbstractButton) e.nextElement();
			// If several buttons are ticked, the last one with a tip wins. Buttons without a tip
			// are skipped and leave "none".
			if (b.isSelected() && b.getToolTipText() != null)
				tool = b.getToolTipText();
		}
		String content = Command.describe(app.getDocument().getAtoms(), app.getDocument().getBonds(), app.getDocument().getShapes(), null, null);
		// An empty description means the page holds nothing, giving e.g. "Tool: none<br>Empty
		// page".
		return "<html>Tool: " + tool + "<br>" + (content.isEmpty() ? "Empty page" : content) + "</html>";
	}

	public String getTitle() {
		return "Status";
	}
}
