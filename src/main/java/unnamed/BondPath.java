package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A path of bonds that can be picked and edited point by point; its kind says which key binding
 * set it belongs to.
 */
public class BondPath extends ChemDocument {
	protected ActionKind kind;
	protected int selectionIndex = -1;
	protected boolean editable;
	/** The path's points, in order; the path is closed. */
	protected final ArrayList<Point2f> points = new ArrayList<Point2f>();

	public ActionKind getKind() {
		return kind;
	}

	/** Index of the selected point; -1 for none. */
	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}

	public boolean isEditable() {
		return editable;
	}

	private Path2D.Float outline() {
		Path2D.Float path = new Path2D.Float();
		for (Point2f q : points)
			if (path.getCurrentPoint() == null)
				path.moveTo(q.x, q.y);
			else
				path.lineTo(q.x, q.y);
		path.closePath();
		return path;
	}

	/** Squared distance from the point to the path's edges; 0 when the path contains it. */
	public double distanceTo(Point2f p) {
		if (points.size() > 2 && outline().contains(p.x, p.y))
			return 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < points.size(); i++) {
			Point2f a = points.get(i), b = points.get((i + 1) % points.size());
			best = Math.min(best, Line2D.ptSegDistSq(a.x, a.y, b.x, b.y, p.x, p.y));
		}
		return best;
	}

	/** Makes the path point nearest to p the selected one; selecting (true) or hovering (false) the path. */
	public void select(Point2f p, boolean select) {
		for (int i = 0; i < points.size(); i++)
			if (selectionIndex < 0 || p.distanceSquared(points.get(i)) < p.distanceSquared(points.get(selectionIndex)))
				selectionIndex = i;
		if (select)
			setSelected(true);
		else
			setHighlighted(true);
	}

	@Override
	public Rectangle2D getBounds() {
		return outline().getBounds2D();
	}
}
