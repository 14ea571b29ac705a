package unnamed;

/**
 * Property dialog of a bond.
 */
public class BondDialog {

	private final SketcherApp context;
	private final Bond bond;

	public BondDialog(SketcherApp context, Bond bond) {
		this.context = context;
		this.bond = bond;
	}
}
