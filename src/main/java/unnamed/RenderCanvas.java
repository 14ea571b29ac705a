package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The drawing component of the main window: it paints the document and holds the inline editors.
 */
public class RenderCanvas extends JPanel {
	private final SketcherApp app;
	private boolean interactive = true;

	public RenderCanvas(SketcherApp app) {
		super(null);
		this.app = app;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		app.getDocument().getViewController().paint(g);
	}

	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public final void dispatchMouse(MouseEvent e) {
		throw new UnsupportedOperationException();
	}
}
