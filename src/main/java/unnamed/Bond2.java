package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;

/**
 * A graphic shape of the document (line, arrow, rectangle, ellipse, text, field, image), spanned
 * by a start and an end point, with its handles and drawing flags.
 */
public abstract class Bond2 extends ChemDocument {
	protected final Point2f startPoint;
	protected final Point2f endPoint;
	protected InteractionMode mode;
	/** Handle being dragged: -1 none, 0 the body, 1 start, 2 end, 4 the rotation handle. */
	protected int activeHandle = -1;
	protected int hoverIndex = -1;
	protected int selectionIndex = -1;
	protected boolean aboveText;
	protected boolean foreground;
	protected float strokeWidth;
	protected boolean locked;
	protected boolean snapping;
	protected Color color;

	protected Bond2(Point2f startPoint, Point2f endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	/** The live start point: changing it moves the shape. */
	public Point2f getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point2f p) {
		startPoint.set(p);
	}

	/** The live end point: changing it moves the shape. */
	public Point2f getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Point2f p) {
		endPoint.set(p);
	}

	public Point2f getTopLeft() {
		return new Point2f(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y));
	}

	public Point2f getBottomRight() {
		return new Point2f(Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
	}

	@Override
	public Rectangle2D getBounds() {
		Point2f min = getTopLeft();
		Point2f max = getBottomRight();
		return new Rectangle2D.Float(min.x, min.y, max.x - min.x, max.y - min.y);
	}

	/** The four corner points, in order around the shape. */
	public Point2f getPointA() {
		throw new UnsupportedOperationException();
	}

	public Point2f getPointB() {
		throw new UnsupportedOperationException();
	}

	public Point2f getPointC() {
		throw new UnsupportedOperationException();
	}

	public Point2f getPointD() {
		throw new UnsupportedOperationException();
	}

	/** The shape's type. */
	public InteractionMode getMode() {
		return mode;
	}

	public int getActiveHandle() {
		return activeHandle;
	}

	public void setActiveHandle(int activeHandle) {
		this.activeHandle = activeHandle;
	}

	public void setHoverIndex(int hoverIndex) {
		this.hoverIndex = hoverIndex;
	}

	/** Index into the shape's text selection; -1 clears it. */
	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}

	public boolean isAboveText() {
		return aboveText;
	}

	public boolean isForeground() {
		return foreground;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSnapping(boolean snapping) {
		this.snapping = snapping;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Creates the shape the given tool draws between two points. */
	public static Bond2 createShape(Point2f start, Point2f end, InteractionMode tool) {
		throw new UnsupportedOperationException();
	}

	/** Moves the shape; live is true during a drag. */
	public void translate(float dx, float dy, boolean live) {
		throw new UnsupportedOperationException();
	}

	public void rotate(double angle, Point2f centre) {
		throw new UnsupportedOperationException();
	}

	/** Re-orders the corner points after a stretch. */
	public void normalize() {
		throw new UnsupportedOperationException();
	}

	/** Makes the current position the start of the next drag. */
	public void commitMove() {
		throw new UnsupportedOperationException();
	}

	public Bond2 copy() {
		throw new UnsupportedOperationException();
	}

	public void draw(Graphics2D g) {
		throw new UnsupportedOperationException();
	}

	public void paintBackground(Graphics2D g) {
		throw new UnsupportedOperationException();
	}

	public void paintContent(Graphics2D g) {
		throw new UnsupportedOperationException();
	}

	public void paintForeground(Graphics2D g) {
		throw new UnsupportedOperationException();
	}
}
