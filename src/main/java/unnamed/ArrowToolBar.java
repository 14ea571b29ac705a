package unnamed;

/**
 * The arrow tool bar: arrows with a head, or with a head and a tail.
 */
public class ArrowToolBar extends ToolBarPanel {

	public ArrowToolBar(final SketcherApp app) {
		super(app);
		InputController draw = app.getInteractionController().getShapeTool();
		// Each press makes new template heads, so no two presses share a head.
		addTool("\u2192", "Arrow", draw, () -> choose(new ArrowHead(), null));
		addTool("\u2194", "Double-headed arrow", draw, () -> choose(new ArrowHead(), new ArrowHead()));
	}

	/** Makes the shape tool draw arrows with copies of the given head and tail (null for none). */
	private void choose(ArrowHead head, ArrowHead tail) {
		// A null tail template gives arrows without a tail.
		app.getCanvasState().setHeadTemplate(head);
		app.getCanvasState().setTailTemplate(tail);
		app.getCanvasState().setTool(InteractionMode.ARROW);
	}
}
