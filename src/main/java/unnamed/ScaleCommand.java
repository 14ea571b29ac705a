/*
 * Undoable scaling of a set of atoms and graphic shapes about a pivot point. Execute multiplies
 * each x and y offset from the pivot by separate factors and multiplies atom z by a third factor.
 * Undo applies the reciprocals. The atom and shape lists are copied at construction, so later
 * changes to the caller's lists do not change what is scaled.
 */
package unnamed;

import java.util.ArrayList;
import javax.vecmath.Point2f;

/**
 * Scales atoms and shapes about a fixed point.
 */
public class ScaleCommand extends Command {
	private float scaleX;
	private float scaleY;
	private float scale;
	private int mode;
	private Point2f pivot;
	private ArrayList atoms;
	private ArrayList shapes;

	public ScaleCommand(SketcherApp context, float scaleX, float scaleY, float scale, int mode, Point2f pivot, ArrayList atoms, ArrayList shapes) {
		super(context);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.scale = scale;
		this.mode = mode;
		this.pivot = pivot;
		this.atoms = new ArrayList(atoms);
		this.shapes = new ArrayList(shapes);
	}

	/** Scales about the pivot (the fixed corner for either handle mode); z by the mean factor. */
	public void execute() {
		scale(scaleX, scaleY, scale);
	}

	public void undo() {
		// Reciprocals reverse execute up to float rounding; e.g. factor 2 turns offset 3 into 6,
		// and 1/2 turns it back into 3. A zero factor gives an infinite reciprocal here.
		scale(1 / scaleX, 1 / scaleY, 1 / scale);
	}

	private void scale(float sx, float sy, float s) {
		for (Object o : atoms) {
			Atom a = (Atom) o;
			// Only x and y are measured from the pivot; z is scaled about zero.
			a.setPosition(pivot.x + (a.getPosition().x - pivot.x) * sx, pivot.y + (a.getPosition().y - pivot.y) * sy, a.getPosition().z * s);
		}
		for (Object o : shapes) {
			GraphicShape b = (GraphicShape) o;
			b.setStartPoint(new Point2f(pivot.x + (b.getStartPoint().x - pivot.x) * sx, pivot.y + (b.getStartPoint().y - pivot.y) * sy));
			b.setEndPoint(new Point2f(pivot.x + (b.getEndPoint().x - pivot.x) * sx, pivot.y + (b.getEndPoint().y - pivot.y) * sy));
		}
	}
}
