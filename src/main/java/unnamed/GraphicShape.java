package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A graphic shape of the document (line, arrow, rectangle, ellipse, text, field, image), spanned
 * by a start and an end point, with its handles and drawing flags.
 */
public abstract class GraphicShape extends DocumentItem implements Cloneable {
	protected Point2f startPoint;
	protected Point2f endPoint;
	/** The points when the current drag started. */
	protected Point2f dragStart, dragEnd;
	protected InteractionMode mode;
	/** Handle being dragged: -1 none, 0 the body, 1 start, 2 end, 4 the rotation handle. */
	protected int activeHandle = -1;
	protected int hoverIndex = -1;
	protected boolean aboveText;
	protected boolean foreground;
	protected boolean editable;
	/** The key binding set the shape belongs to. */
	protected ActionKind kind;
	protected float strokeWidth;
	protected boolean locked;
	protected boolean snapping;
	protected Color color;

	protected GraphicShape(Point2f startPoint, Point2f endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		// Records the initial points, so dragStart and dragEnd are set before any drag.
		commitMove();
	}

	/** The live start point: changing it moves the shape. */
	public Point2f getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point2f p) {
		// Copies the values into the existing point. The caller's point is not kept, and
		// references from getStartPoint stay valid.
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
		// Taken per axis, so the result does not depend on which corner the start is, and the
		// bounds never get a negative width or height.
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

	/** The four corner points, in order around the shape: A is the start point, C the end point. */
	public Point2f getPointA() {
		return new Point2f(startPoint);
	}

	public Point2f getPointB() {
		return new Point2f(endPoint.x, startPoint.y);
	}

	public Point2f getPointC() {
		return new Point2f(endPoint);
	}

	public Point2f getPointD() {
		return new Point2f(startPoint.x, endPoint.y);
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

	/** Selects the handle (see activeHandle); -1 clears it. */
	public void setSelectionIndex(int selectionIndex) {
		this.activeHandle = selectionIndex;
	}

	public ActionKind getKind() {
		return kind;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Distance from the point to the outline; 0 when the outline contains it, -1 (no hit) when it
	 * is farther than the hover distance.
	 */
	public double distanceTo(Point2f p) {
		Shape outline = getOutline();
		if (outline.contains(p.x, p.y))
			return 0;
		double best = Double.MAX_VALUE;
		float[] c = new float[6];
		float x = 0, y = 0, x0 = 0, y0 = 0;
		// A flatness of 1 turns curves into straight segments, so only MOVETO, LINETO and CLOSE
		// occur and ptSegDist applies.
		for (PathIterator it = outline.getPathIterator(null, 1); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			// CLOSE carries no coordinates. The subpath's first point is used so the closing edge
			// is measured too.
			if (type == PathIterator.SEG_CLOSE) {
				c[0] = x0;
				c[1] = y0;
			}
			// A MOVETO starts a subpath and is only remembered, not measured.
			if (type == PathIterator.SEG_MOVETO) {
				x0 = c[0];
				y0 = c[1];
			} else
				best = Math.min(best, Line2D.ptSegDist(x, y, c[0], c[1], p.x, p.y));
			x = c[0];
			y = c[1];
		}
		// An outline with no segments leaves best at MAX_VALUE and so reports -1.
		return best > AppSettings.drawingHoverDistance.value ? -1 : best;
	}

	/**
	 * Makes the handle at the point the active one (1 start, 2 end, else 0 the body), selecting
	 * (true) or hovering (false) the shape.
	 */
	public void select(Point2f p, boolean select) {
		float r = AppSettings.anchorBoxWidth.value;
		// The start is tested first, so when both ends lie within r of the point, the start handle
		// wins.
		activeHandle = p.distance(startPoint) < r ? 1 : p.distance(endPoint) < r ? 2 : 0;
		if (select)
			setSelected(true);
		else
			setHovered(true);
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
	public static GraphicShape createShape(Point2f start, Point2f end, InteractionMode tool) {
		// Copies, so the shape never shares the caller's points.
		Point2f a = new Point2f(start), b = new Point2f(end);
		GraphicShape shape;
		switch (tool) {
		case ARROW: shape = new Draggable(a, b); break;
		case RECTANGLE: case ROUNDED_RECTANGLE: case BRACKET: case BRACE: shape = new RectangleShape(a, b); break;
		case ELLIPSE: shape = new EllipseShape(a, b); break;
		case SHAPE: shape = new ShapeItem(a, b); break;
		case FIELD: shape = new FieldItem(a, b); break;
		case TEXT: shape = new TextItem(a, b); break;
		// Any other tool gives a line segment.
		default: shape = new LineSegment(a, b);
		}
		// The mode is set after construction, so constructors cannot read it.
		shape.mode = tool;
		return shape;
	}

	/** Moves the shape; live is true during a drag (the drag start stays where it was). */
	public void translate(float dx, float dy, boolean live) {
		startPoint.x += dx;
		startPoint.y += dy;
		endPoint.x += dx;
		endPoint.y += dy;
		// During a drag, dragStart and dragEnd keep the position from before the drag; only a
		// final move commits.
		if (!live)
			commitMove();
	}

	/** Turns the shape about the centre, counter-clockwise on screen (y grows downward). */
	public void rotate(double angle, Point2f centre) {
		rotate(startPoint, angle, centre);
		rotate(endPoint, angle, centre);
	}

	static void rotate(Point2f p, double angle, Point2f c) {
		// Rotates p in place. With angle pi/2 and p one unit right of c, p ends one unit above c:
		// counter-clockwise as seen on screen.
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle), dx = p.x - c.x, dy = p.y - c.y;
		p.set(c.x + dx * cos + dy * sin, c.y - dx * sin + dy * cos);
	}

	/** Re-orders the corner points after a stretch so the start is the top left; lines and arrows keep their direction. */
	public void normalize() {
		// Lines and arrows keep start and end as drawn, since that order gives their direction.
		if (this instanceof LineSegment || this instanceof Draggable)
			return;
		Point2f min = getTopLeft(), max = getBottomRight();
		startPoint.set(min);
		endPoint.set(max);
	}

	/** Makes the current position the start of the next drag. */
	public void commitMove() {
		dragStart = new Point2f(startPoint);
		dragEnd = new Point2f(endPoint);
	}

	/** An independent copy with its own points and lists. */
	public GraphicShape copy() {
		try {
			// clone is shallow. The points and lists are replaced below, so moving the copy or
			// changing its lists leaves the original alone, but the list elements themselves are
			// still shared.
			GraphicShape c = (GraphicShape) clone();
			c.startPoint = new Point2f(startPoint);
			c.endPoint = new Point2f(endPoint);
			c.children = new ArrayList(children);
			c.preferences = new ArrayList<SerializableItem>(preferences);
			// The copy gets its own drag start, not the original's.
			c.commitMove();
			return c;
		} catch (CloneNotSupportedException e) {
			// Implementing Cloneable means Object.clone does not throw here. The checked exception
			// is wrapped so copy needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** The outline drawn: the box between the points, unless a shape draws otherwise. */
	protected Shape getOutline() {
		return getBounds();
	}

	public void draw(Graphics2D g) {
		paintBackground(g);
		paintContent(g);
		paintForeground(g);
	}

	/** A light fill while hovered or highlighted. */
	public void paintBackground(Graphics2D g) {
		if (hovered || highlighted) {
			// Blue at alpha 40 of 255, so what lies beneath shows through.
			g.setColor(new Color(0, 96, 178, 40));
			g.fill(getBounds());
		}
	}

	/** The outline in the shape's colour and stroke. */
	public void paintContent(Graphics2D g) {
		g.setColor(color != null ? color : Color.BLACK);
		// A width of 0 or less draws 1 wide.
		g.setStroke(new BasicStroke(strokeWidth > 0 ? strokeWidth : 1));
		g.draw(getOutline());
	}

	/** Writes the text line by line from the top left of the box, in the display font. */
	protected void drawText(Graphics2D g, String text) {
		g.setColor(color != null ? color : Color.BLACK);
		g.setFont(AppSettings.displayFont.font);
		Point2f min = getTopLeft();
		float y = min.y;
		// split drops trailing empty strings, so trailing newlines add no blank lines. An empty
		// text still gives one empty line.
		for (String line : text.split("\n"))
			g.drawString(line, min.x + 2, y += g.getFontMetrics().getHeight());
	}

	/** The start and end handles while selected. */
	public void paintForeground(Graphics2D g) {
		if (!selected)
			return;
		g.setColor(AppSettings.colorBlue);
		g.setStroke(new BasicStroke(1));
		for (Point2f p : new Point2f[] { startPoint, endPoint })
			g.draw(new Rectangle2D.Float(p.x - 3, p.y - 3, 6, 6));
	}
}
