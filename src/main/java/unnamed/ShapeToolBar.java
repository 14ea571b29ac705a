package unnamed;

import javax.swing.AbstractButton;

/**
 * The shapes tool bar: lines, boxes, ellipses, brackets and the text box, drawn by dragging.
 */
public class ShapeToolBar extends ToolBarPanel {

	private final AbstractButton textButton;

	public ShapeToolBar(final SketcherApp app) {
		super(app);
		shape("/", "Line", InteractionMode.LINE);
		shape("\u25AD", "Rectangle", InteractionMode.RECTANGLE);
		shape("\u25A2", "Rounded rectangle", InteractionMode.ROUNDED_RECTANGLE);
		shape("\u25EF", "Ellipse", InteractionMode.ELLIPSE);
		shape("[ ]", "Brackets", InteractionMode.BRACKET);
		shape("{ }", "Braces", InteractionMode.BRACE);
		// Only the text box button is kept, for getTextButton.
		textButton = shape("T", "Text box", InteractionMode.SHAPE);
	}

	private AbstractButton shape(String text, String tip, final InteractionMode kind) {
		// Every button shares the one shape tool. Its action only switches the canvas tool to the
		// given kind, which the shape tool reads.
		return addTool(text, tip, app.getInteractionController().getShapeTool(), () -> app.getCanvasState().setTool(kind));
	}

	/** The text box button, ticked when a text box is opened for editing. */
	public AbstractButton getTextButton() {
		return textButton;
	}
}
