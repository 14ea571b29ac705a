package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Sets the colour or the line width of shapes; undo gives each shape back its own.
 */
public class ShapeStyleCommand extends Command {
	private final ArrayList shapes;
	private final Color color;
	private final float width;
	private final Color[] oldColors;
	private final float[] oldWidths;

	/** A null colour or a width of 0 leaves that part of the style as it is. */
	public ShapeStyleCommand(SketcherApp context, ArrayList shapes, Color color, float width) {
		super(context);
		// The list is copied, so later changes to the caller's list do not change which shapes are
		// styled. The old values below use the same indexes.
		this.shapes = new ArrayList(shapes);
		this.color = color;
		this.width = width;
		// Old styles are read in the constructor, so they are the styles from before execute.
		oldColors = new Color[shapes.size()];
		oldWidths = new float[shapes.size()];
		for (int i = 0; i < shapes.size(); i++) {
			oldColors[i] = ((GraphicShape) shapes.get(i)).color;
			oldWidths[i] = ((GraphicShape) shapes.get(i)).strokeWidth;
		}
		setDescription("Format " + describe(null, null, shapes, null, null));
	}

	public void execute() {
		for (int i = 0; i < shapes.size(); i++) {
			GraphicShape shape = (GraphicShape) shapes.get(i);
			shape.setColor(color != null ? color : oldColors[i]);
			// Any width of 0 or less keeps each shape's own width. For example, width 0 with a
			// colour only recolours the shapes.
			shape.setStrokeWidth(width > 0 ? width : oldWidths[i]);
		}
	}

	public void undo() {
		for (int i = 0; i < shapes.size(); i++) {
			((GraphicShape) shapes.get(i)).setColor(oldColors[i]);
			((GraphicShape) shapes.get(i)).setStrokeWidth(oldWidths[i]);
		}
	}
}
