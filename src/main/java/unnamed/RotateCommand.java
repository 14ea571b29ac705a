package unnamed;

import java.util.ArrayList;
import javax.vecmath.Point2f;

/**
 * Rotates atoms and shapes about a centre.
 */
public class RotateCommand extends Command {
	private Point2f center;
	private float angle;
	private boolean rotateAtoms;
	private ArrayList atoms;
	private ArrayList shapes;

	public RotateCommand(SketcherApp context, Point2f center, float angle, boolean rotateAtoms, ArrayList atoms, ArrayList shapes) {
		super(context);
		this.center = center;
		this.angle = angle;
		this.rotateAtoms = rotateAtoms;
		// The lists are copied, so later changes to the caller's lists leave the rotated set
		// unchanged.
		this.atoms = new ArrayList(atoms);
		this.shapes = new ArrayList(shapes);
	}

	public void execute() {
		rotate(angle);
	}

	public void undo() {
		// Undo turns by the negative angle about the same centre, which restores positions up to
		// float rounding.
		rotate(-angle);
	}

	/**
	 * Turns the atoms about the centre, counter-clockwise on screen as GeometryUtils.getAngle
	 * measures; with rotateAtoms the labels turn back by the same amount (kept in [0, 2 pi]).
	 */
	private void rotate(float angle) {
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		for (Object o : atoms) {
			Atom a = (Atom) o;
			float dx = a.getPosition().x - center.x;
			float dy = a.getPosition().y - center.y;
			// For example, with angle pi/2 an atom at offset (1, 0) from the centre moves to
			// offset (0, -1).
			a.setPosition(center.x + (float) (dx * cos + dy * sin), center.y + (float) (dy * cos - dx * sin));
			if (rotateAtoms) {
				// The label turns opposite to the atoms and wraps into range, e.g. 0.5 minus 1.0
				// gives -0.5, stored as about 5.78.
				double r = a.getRotation() - angle;
				while (r < 0.0)
					r += 2.0 * Math.PI;
				while (r > 2.0 * Math.PI)
					r -= 2.0 * Math.PI;
				a.setRotation(r);
			}
		}
		for (Object o : shapes)
			((GraphicShape) o).rotate(angle, center);
	}
}
