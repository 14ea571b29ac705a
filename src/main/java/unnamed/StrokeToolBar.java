package unnamed;

/**
 * The stroke tool bar: free strokes of a chosen width, drawn by dragging or stamped by a click.
 */
public class StrokeToolBar extends ToolBarPanel {

	public StrokeToolBar(final SketcherApp app) {
		super(app);
		InputController draw = app.getInteractionController().getShapeTool();
		for (final float width : new float[] { 1, 2, 4 })
			addTool(Integer.toString((int) width) + "px", "Stroke " + (int) width + " px wide", draw, () -> choose(width));
		// The stamp button also selects a width-1 single-stroke template.
		addTool("Stp", "Stamp a 1 px stroke where clicked", app.getInteractionController().getStampTool(), () -> choose(1));
	}

	/** Makes the template tool draw single strokes of the width. */
	private void choose(float width) {
		ShapeTemplate stroke = new ShapeTemplate();
		stroke.order = 1;
		stroke.strokeWidth = width;
		app.getCanvasState().setPendingAction(stroke);
		app.getCanvasState().setTool(InteractionMode.TEMPLATE);
	}
}
