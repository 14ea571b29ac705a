/*
 * Shows a dialog with a bond-type combo box preset to the bond's current type. The callback
 * applies a changed type through a BondTypeCommand, which is executed and then recorded.
 */
package unnamed;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Property dialog of a bond: its type, changed as an undoable command.
 */
public class BondDialog {

	private final SketcherApp context;
	private final Bond bond;

	public BondDialog(SketcherApp context, Bond bond) {
		this.context = context;
		this.bond = bond;
		final JComboBox type = new JComboBox(BondType.values());
		type.setSelectedItem(bond.getBondType());
		AtomDialog.show(context, "Bond Properties", new String[] { "Type" }, new JComponent[] { type }, e -> {
			// Enum constants are compared by identity; keeping the same type records no command.
			if (type.getSelectedItem() != bond.getBondType()) {
				final Command command = new BondTypeCommand(context, bond, (BondType) type.getSelectedItem());
				command.execute();
				AtomDialog.record(context, command);
			}
		});
	}
}
