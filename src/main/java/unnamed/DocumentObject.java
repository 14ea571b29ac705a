package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A molecule (fragment) of the document: its atoms and bonds.
 */
public class DocumentObject extends ChemDocument {
	protected ArrayList atoms = new ArrayList();
	protected ArrayList bonds = new ArrayList();
	/** True for a residue sequence. */
	protected final boolean sequence;

	public DocumentObject(boolean sequence) {
		this.sequence = sequence;
	}

	public ArrayList getAtoms() {
		return atoms;
	}

	public ArrayList getBonds() {
		return bonds;
	}

	/** Centre of the bounds; drawDims uses the drawn extent of labels. */
	public Point2f getCenter(boolean drawDims) {
		throw new UnsupportedOperationException();
	}

	/** Moves the whole object so its centre is at the point. */
	public void setCenter(Point2f center, boolean drawDims) {
		throw new UnsupportedOperationException();
	}

	public void translate(float dx, float dy) {
		throw new UnsupportedOperationException();
	}

	public void rotate(Point2f centre, float radians) {
		throw new UnsupportedOperationException();
	}

	/** Recomputes derived data after an edit. */
	public void refresh() {
		throw new UnsupportedOperationException();
	}

	public DocumentObject copy() {
		throw new UnsupportedOperationException();
	}

	public void paint(Graphics2D g) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Rectangle2D getBounds() {
		throw new UnsupportedOperationException();
	}
}
