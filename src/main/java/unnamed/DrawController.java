package unnamed;

/**
 * The document's drawing controller, created by ToolControllers with the document as its owner.
 */
public class DrawController {
	private final ToolControllers document;

	DrawController(ToolControllers document) {
		this.document = document;
	}
}
