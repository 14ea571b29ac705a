package unnamed;

/**
 * Adds a chain at a point, or a ring on an atom or a bond.
 */
public class AddChainCommand extends Command {
	private float x;
	private float y;
	private boolean shift;
	private boolean mod2;
	private Atom atom;
	private Bond bond;
	private RingType ringType;

	public AddChainCommand(SketcherApp context, float x, float y, boolean shift, boolean mod2) {
		super(context);
		this.x = x;
		this.y = y;
		this.shift = shift;
		this.mod2 = mod2;
	}

	public AddChainCommand(SketcherApp context, Atom atom, RingType ringType) {
		super(context);
		this.atom = atom;
		this.ringType = ringType;
	}

	public AddChainCommand(SketcherApp context, Bond bond, RingType ringType) {
		super(context);
		this.bond = bond;
		this.ringType = ringType;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public static DocumentObject createPreview(SketcherApp context, ChemDocument anchor, Atom end, ChainMode mode, boolean shift, boolean mod2) {
		throw new UnsupportedOperationException();
	}
}
