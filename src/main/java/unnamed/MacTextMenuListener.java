package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Mouse listener that DialogUtils.addMacTextListeners attaches to a component on the Mac.
 */
public class MacTextMenuListener extends MouseAdapter {

	private final Component component;

	public MacTextMenuListener(Component component) {
		this.component = component;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Checked on both press and release, because the popup trigger comes on press on some
		// platforms and on release on others.
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	/**
	 * On the popup trigger (a control-click on the Mac) over a text component, shows its cut, copy
	 * and paste menu.
	 */
	private void showMenu(MouseEvent e) {
		if (e.isPopupTrigger() && component instanceof JTextComponent) {
			// A new menu is built for each trigger.
			JPopupMenu menu = new JPopupMenu();
			menu.add(new DefaultEditorKit.CutAction()).setText("Cut");
			menu.add(new DefaultEditorKit.CopyAction()).setText("Copy");
			menu.add(new DefaultEditorKit.PasteAction()).setText("Paste");
			// Focus comes first, because the editor-kit actions fall back to the focused text
			// component.
			component.requestFocusInWindow();
			menu.show(component, e.getX(), e.getY());
		}
	}
}
