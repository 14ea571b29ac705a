package unnamed;

/**
 * Adds an arc at a point, bonded from the anchor atom.
 */
public class AddArcCommand extends Command {
	private float x;
	private float y;
	private boolean shift;
	private boolean mod2;

	public AddArcCommand(SketcherApp context, float x, float y, boolean shift, boolean mod2) {
		super(context);
		this.x = x;
		this.y = y;
		this.shift = shift;
		this.mod2 = mod2;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}

	public static DocumentObject createPreview(SketcherApp context, Atom anchor, Atom end, boolean shift, boolean mod2) {
		throw new UnsupportedOperationException();
	}
}
