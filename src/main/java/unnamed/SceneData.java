package unnamed;

import java.awt.geom.Rectangle2D;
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
	protected final ContentLayout layout;

	/**
	 * An empty scene whose own coordinates span the box; it is laid out with the box's height
	 * along the line from start to end, keeping its proportions.
	 */
	public SceneData(Rectangle2D box) {
		// update reads box, start and end each time it runs, so moving the live points and
		// updating again re-lays the scene.
		layout = new ContentLayout(box, start, end) {
			@Override
			public void update() {
				// A box height of zero gives scale 0, which collapses the scene onto start instead
				// of dividing by zero.
				double scale = box.getHeight() > 0 ? start.distance(end) / box.getHeight() : 0;
				transform.setToTranslation(start.x, start.y);
				// Turning by the line's angle minus pi/2 lays the box's +y axis along the
				// direction from start to end.
				transform.rotate(Math.atan2(end.y - start.y, end.x - start.x) - Math.PI / 2);
				transform.scale(scale, scale);
				transform.translate(-box.getCenterX(), -box.getY());
			}
		};
	}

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

	public ContentLayout getLayout() {
		return layout;
	}

	/** For each shape, whether it is filled. */
	public boolean[] getFilled() {
		// Indexes follow the shapes list, the same order that createShapes uses.
		boolean[] filled = new boolean[shapes.size()];
		for (int i = 0; i < filled.length; i++)
			filled[i] = ((SceneShape) shapes.get(i)).filled;
		return filled;
	}

	/** Adds to the list one java.awt.Shape for each of the scene's shapes, in order, laid out between start and end. */
	public void createShapes(ArrayList result) {
		for (Object o : shapes)
			result.add(layout.getTransform().createTransformedShape(((SceneShape) o).shape));
	}
}
