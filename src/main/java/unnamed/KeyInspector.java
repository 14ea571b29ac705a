package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;

/**
 * Key listener that DialogUtils.addInspectListeners attaches to a component on the Mac.
 */
public class KeyInspector extends KeyAdapter {

	private final Component component;

	public KeyInspector(Component component) {
		this.component = component;
	}
}
