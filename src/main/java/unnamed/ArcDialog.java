package unnamed;

/**
 * Property dialog of an arc.
 */
public class ArcDialog {

	private final SketcherApp context;
	private final Arc arc;

	public ArcDialog(SketcherApp context, Arc arc) {
		this.context = context;
		this.arc = arc;
	}
}
