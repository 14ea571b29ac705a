/*
 * Paints the document through its renderer and forwards mouse and key input to the interaction
 * controller. The interactive flag gates the mouse events only. Its size is the page size times
 * the scale. The null layout leaves child components where their own bounds put them. Popup menus
 * added as children report their closing, so the pointer state is refreshed afterward.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The drawing component of the main window: it paints the document and holds the inline editors.
 */
public class RenderCanvas extends JPanel {
	private final SketcherApp app;
	private boolean interactive = true;

	public RenderCanvas(SketcherApp app) {
		super(null);
		this.app = app;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Focus is taken before the interactive check, so key events still reach the
				// canvas when mouse input is switched off.
				requestFocusInWindow();
				if (!interactive)
					return;
				// The popup trigger is checked on both press and release because the platforms
				// differ on which event carries it.
				if (e.isPopupTrigger())
					app.getInteractionController().popupTriggered(e);
				else
					app.getInteractionController().mousePressed(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (!interactive)
					return;
				if (e.isPopupTrigger())
					app.getInteractionController().popupTriggered(e);
				else
					app.getInteractionController().mouseReleased(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only double clicks are forwarded; single clicks come through the press and
				// release handlers.
				if (interactive && e.getClickCount() == 2)
					app.getInteractionController().mouseDoubleClicked(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (interactive)
					app.getInteractionController().mouseDragged(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (interactive)
					app.getInteractionController().mouseMoved(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		// Key events are forwarded whatever the interactive flag is.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				app.getInteractionController().keyPressed(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				app.getInteractionController().keyReleased(e);
			}
		});
		// Each mode adds its context menu here; input resumes when the menu closes.
		addContainerListener(new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				// Only JPopupMenu children get the listener; the pointer is refreshed when the
				// menu is about to hide.
				if (e.getChild() instanceof JPopupMenu)
					((JPopupMenu) e.getChild()).addPopupMenuListener(new PopupMenuListener() {
						public void popupMenuWillBecomeVisible(PopupMenuEvent pe) {
						}

						public void popupMenuWillBecomeInvisible(PopupMenuEvent pe) {
							app.getInteractionController().refreshPointer(false);
						}

						public void popupMenuCanceled(PopupMenuEvent pe) {
						}
					});
			}
		});
	}

	/**
	 * @return the page size at the current scale
	 */
	@Override
	public Dimension getPreferredSize() {
		// Truncated to whole pixels: 612 × 792 at scale 1.5 gives 918 × 1188.
		return new Dimension((int) (AppSettings.pageWidth.value * AppSettings.scale.value),
				(int) (AppSettings.pageHeight.value * AppSettings.scale.value));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The super call fills the background first, so the renderer draws on a cleared panel.
		super.paintComponent(g);
		app.getDocument().getRenderer().paint(g);
	}

	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/**
	 * Maps the event's point from its source component into canvas coordinates and dispatches it,
	 * so it goes through the listeners and the interactive check above. The source must be a
	 * Component.
	 */
	public final void dispatchMouse(MouseEvent e) {
		dispatchEvent(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
	}
}
