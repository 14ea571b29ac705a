package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A straight line shape; drawn by the orbital tool, the picture of its s or p orbital.
 */
public class LineSegment extends GraphicShape {
	/**
	 * Loaded once and shared by every segment. Painting writes each segment's points into them.
	 */
	private static final SceneData S_ORBITAL = new SceneLoader().load("/materials/orbitals/s.svg");
	private static final SceneData P_ORBITAL = new SceneLoader().load("/materials/orbitals/p.svg");

	public LineSegment(Point2f startPoint, Point2f endPoint) {
		super(startPoint, endPoint);
	}

	@Override
	protected Shape getOutline() {
		return new Line2D.Float(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}

	/** An orbital draws the scene the orbital tool bar previews, laid out between its points. */
	@Override
	public void paintContent(Graphics2D g) {
		if (mode != InteractionMode.MODE_S && mode != InteractionMode.MODE_P) {
			super.paintContent(g);
			return;
		}
		// The shared scene is repositioned for each segment before its shapes are made, so it
		// holds only the last painted segment.
		SceneData scene = mode == InteractionMode.MODE_S ? S_ORBITAL : P_ORBITAL;
		scene.getStart().set(startPoint);
		scene.getEnd().set(endPoint);
		scene.getLayout().update();
		ArrayList shapes = new ArrayList();
		scene.createShapes(shapes);
		boolean[] filled = scene.getFilled();
		// A null colour paints black.
		g.setColor(color != null ? color : Color.BLACK);
		for (int i = 0; i < shapes.size(); i++) {
			// filled is indexed in step with shapes, so the scene must give one flag per shape.
			if (filled[i])
				g.fill((Shape) shapes.get(i));
			else
				g.draw((Shape) shapes.get(i));
		}
	}
}
