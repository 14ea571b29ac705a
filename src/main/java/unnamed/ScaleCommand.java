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
