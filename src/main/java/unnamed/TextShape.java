package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.vecmath.Point2f;

/**
 * A shape showing a picture resource (such as an SVG icon) laid out between two points.
 */
public class TextShape extends GraphicShape {
	protected final String iconPath;
	protected ContentLayout layout;
	protected SceneData scene;

	public TextShape(Point2f startPoint, Point2f endPoint, String iconPath) {
		super(startPoint, endPoint);
		this.iconPath = iconPath;
	}

	/** The laid-out picture, loaded from the icon path. */
	public ContentLayout getLayout() {
		// The scene and layout are loaded together on first use.
		if (layout == null) {
			scene = new SceneLoader().load(iconPath);
			layout = new ContentLayout(scene.getLayout().getBounds(), startPoint, endPoint);
		}
		return layout;
	}

	/** The picture's shapes laid out in the box: filled or outlined as the picture says. */
	@Override
	public void paintContent(Graphics2D g) {
		// getLayout is called before scene is read, so the scene is loaded by then.
		getLayout().update();
		g.setColor(color != null ? color : Color.BLACK);
		for (Object o : scene.getShapes()) {
			SceneShape s = (SceneShape) o;
			Shape shape = layout.getTransform().createTransformedShape(s.shape);
			if (s.filled)
				g.fill(shape);
			else
				g.draw(shape);
		}
	}

	/** A copy laid out between its own points. */
	@Override
	public GraphicShape copy() {
		TextShape c = (TextShape) super.copy();
		// Clearing the layout makes the copy build its own from its points, and reload the scene
		// on first use.
		c.layout = null;
		return c;
	}
}
