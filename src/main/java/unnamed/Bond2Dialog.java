package unnamed;

/**
 * Property dialog of a graphic shape.
 */
public class Bond2Dialog {

	private final SketcherApp context;
	private final Bond2 shape;
	private final java.awt.Component owner;

	public Bond2Dialog(SketcherApp context, Bond2 shape, java.awt.Component owner) {
		this.context = context;
		this.shape = shape;
		this.owner = owner;
	}
}
