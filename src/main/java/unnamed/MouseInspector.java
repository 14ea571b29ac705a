package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;

/**
 * Mouse listener that DialogUtils.addInspectListeners attaches to a component on the Mac.
 */
public class MouseInspector extends MouseAdapter {

	private final Component component;

	public MouseInspector(Component component) {
		this.component = component;
	}
}
