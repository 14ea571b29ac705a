/*
 * Opens a form of five fields prefilled with the shape's start point, end point and stroke width.
 * On confirmation it turns the entered values into one command that holds the old and new values
 * side by side. The command is applied at once and then passed to AtomDialog.record.
 */
package unnamed;

import javax.swing.JTextField;
import javax.vecmath.Point2f;

/**
 * Property dialog of a graphic shape: its start and end points and stroke width, changed as one
 * undoable command.
 */
public class ShapeDialog {

	private final SketcherApp context;
	private final GraphicShape shape;
	private final java.awt.Component owner;

	public ShapeDialog(SketcherApp context, GraphicShape shape, java.awt.Component owner) {
		this.context = context;
		this.shape = shape;
		this.owner = owner;
		final Point2f s = shape.getStartPoint(), t = shape.getEndPoint();
		final JTextField[] f = { new JTextField(String.valueOf(s.x), 8), new JTextField(String.valueOf(s.y), 8), new JTextField(String.valueOf(t.x), 8), new JTextField(String.valueOf(t.y), 8), new JTextField(String.valueOf(shape.strokeWidth), 8) };
		AtomDialog.show(context, "Shape Properties", new String[] { "Start X", "Start Y", "End X", "End Y", "Stroke width" }, f, e -> {
			// The old values are taken as new objects when the dialog's action runs, before
			// anything on the shape changes.
			final Object[] was = { new Point2f(s), new Point2f(t), Float.valueOf(shape.strokeWidth) };
			final Object[] now = { new Point2f(AtomDialog.number(f[0], s.x), AtomDialog.number(f[1], s.y)), new Point2f(AtomDialog.number(f[2], t.x), AtomDialog.number(f[3], t.y)), Float.valueOf(AtomDialog.number(f[4], shape.strokeWidth)) };
			final Command command = new Command(context) {
				public void execute() {
					set(now);
				}

				public void undo() {
					set(was);
				}

				// Each call builds fresh points from the stored ones, so the shape never shares
				// the arrays' objects, and execute and undo can be repeated in any order.
				private void set(Object[] v) {
					shape.setStartPoint(new Point2f((Point2f) v[0]));
					shape.setEndPoint(new Point2f((Point2f) v[1]));
					shape.setStrokeWidth(((Float) v[2]).floatValue());
				}
			};
			command.execute();
			AtomDialog.record(context, command);
		});
	}
}
