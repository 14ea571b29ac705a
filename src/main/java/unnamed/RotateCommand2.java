package unnamed;

import java.util.ArrayList;
import javax.vecmath.Point2f;

/**
 * Rotates atoms and shapes about a centre.
 */
public class RotateCommand2 extends Command {
	private Point2f center;
	private float angle;
	private boolean rotateAtoms;
	private ArrayList atoms;
	private ArrayList shapes;

	public RotateCommand2(SketcherApp context, Point2f center, float angle, boolean rotateAtoms, ArrayList atoms, ArrayList shapes) {
		super(context);
		this.center = center;
		this.angle = angle;
		this.rotateAtoms = rotateAtoms;
		this.atoms = atoms;
		this.shapes = shapes;
	}

	public void execute() {
		throw new UnsupportedOperationException();
	}

	public void undo() {
		throw new UnsupportedOperationException();
	}
}
