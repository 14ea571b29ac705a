package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * Root type of the items of a document (atoms, bonds, arcs, molecules, shapes, handles): their
 * selection, highlight and hover flags, children and document preferences.
 */
public abstract class DocumentItem {
	protected boolean selected;
	protected boolean highlighted;
	protected boolean hovered;
	protected boolean fixed;
	/**
	 * Items are selectable by default; all the other flags start false.
	 */
	protected boolean selectable = true;
	protected boolean active;
	protected ArrayList children = new ArrayList();
	protected ArrayList<SerializableItem> preferences = new ArrayList<SerializableItem>();

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	/** A fixed item is not moved by dragging. */
	public boolean isFixed() {
		return fixed;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/** Deactivating clears the item's active state (SelectionHelper.clearSelectionFlags). */
	public void setActive(boolean active) {
		this.active = active;
	}

	public ArrayList getChildren() {
		return children;
	}

	public ArrayList<SerializableItem> getPreferences() {
		return preferences;
	}

	/** The item's position (here the centre of its bounds); z is its depth. */
	public Point3f getPosition() {
		// The default position is the centre of the bounds, with z always 0.
		return getCenterPoint();
	}

	public Point2f getPosition2D() {
		Point3f p = getPosition();
		// The depth is dropped.
		return new Point2f(p.x, p.y);
	}

	/** A fresh rectangle each call: callers may change it. */
	public abstract Rectangle2D getBounds();

	public Point3f getCenterPoint() {
		// Bounds are computed fresh on each call, so repeated calls may repeat work in subclasses.
		Rectangle2D r = getBounds();
		return new Point3f((float) r.getCenterX(), (float) r.getCenterY(), 0.0F);
	}
}
