package unnamed;

/**
 * The document's drawing controller, created by SketchDocument with the document as its owner.
 */
public class DrawController {
	private final SketchDocument document;

	/**
	 * Package-private, so only classes in this package, such as SketchDocument, create it.
	 */
	DrawController(SketchDocument document) {
		this.document = document;
	}
}
