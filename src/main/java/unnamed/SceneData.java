package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A scene loaded from a file and drawn between a start and an end point: its shapes, which of
 * them are filled, and their layout.
 */
public class SceneData {
	protected final ArrayList shapes = new ArrayList();
	protected final Point2f start = new Point2f();
	protected final Point2f end = new Point2f();
	protected final TextLayout2 layout = new TextLayout2();
	protected boolean[] filled = new boolean[0];

	/** The scene's shapes. */
	public ArrayList getShapes() {
		return shapes;
	}

	/** The live start point of the scene. */
	public Point2f getStart() {
		return start;
	}

	/** The live end point of the scene. */
	public Point2f getEnd() {
		return end;
	}

	public TextLayout2 getLayout() {
		return layout;
	}

	/** For each shape, whether it is filled. */
	public boolean[] getFilled() {
		return filled;
	}

	/** Adds to the list one java.awt.Shape for each of the scene's shapes, in order. */
	public void createShapes(ArrayList result) {
		throw new UnsupportedOperationException();
	}
}
