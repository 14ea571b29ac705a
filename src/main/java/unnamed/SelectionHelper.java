package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class SelectionHelper {

	private ToolControllers model;

	/**
	 * Acts on the atoms, layers and bonds held by the model.
	 */
	SelectionHelper(ToolControllers model) {
		this.model = model;
	}

	public final void clearSelection() {
		for (Atom atom : (ArrayList<Atom>) model.atoms) {
			atom.setHighlighted(false);
			atom.setHovered(false);
		}
	}

	/**
	 * side is 0 for left, 1 for right, 2 for top and 3 for bottom, measured against the page
	 * bounds. Any other value selects nothing. A layer is chosen if any one of its atoms lies
	 * outside.
	 */
	public final void selectOutsideSide(int side) {
		ArrayList<DocumentObject> sel = new ArrayList<DocumentObject>(model.documentObjects.size());
		ArrayList<Bond2> bonds = new ArrayList<Bond2>(model.shapes.size());
		switch (side) {
		case 0:
			// left
			for (DocumentObject docObject : (ArrayList<DocumentObject>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) (ArrayList) docObject.getAtoms()) {
					if (atom.getPosition().x < 0)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// bond2
			for (Bond2 item : (ArrayList<Bond2>) model.shapes) {
				if (item.getTopLeft().x < 0)
					bonds.add(item);
			}
			break;
		case 1:
			// right
			for (DocumentObject docObject : (ArrayList<DocumentObject>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) (ArrayList) docObject.getAtoms()) {
					if (atom.getPosition().x > AppSettings.pageWidth.value)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// bond2
			for (Bond2 item : (ArrayList<Bond2>) model.shapes) {
				if (item.getBottomRight().x > AppSettings.pageWidth.value)
					bonds.add(item);
			}
			break;
		case 2:
			// top
			for (DocumentObject docObject : (ArrayList<DocumentObject>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) (ArrayList) docObject.getAtoms()) {
					if (atom.getPosition().y < 0)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}

			// bond2
			for (Bond2 item : (ArrayList<Bond2>) model.shapes) {
				if (item.getTopLeft().y < 0)
					bonds.add(item);
			}
			break;
		case 3:
			// bottom
			for (DocumentObject docObject : (ArrayList<DocumentObject>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) (ArrayList) docObject.getAtoms()) {
					if (atom.getPosition().y > AppSettings.pageHeight.value)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// bond2
			for (Bond2 item : (ArrayList<Bond2>) model.shapes) {
				if (item.getBottomRight().y > AppSettings.pageHeight.value)
					bonds.add(item);
			}
			break;
		}
		// The atoms of the chosen layers are selected with the chosen shapes.
		ArrayList atom = new ArrayList();
		ArrayList bond = new ArrayList();
		for (DocumentObject docObject : sel) {
			atom.addAll(docObject.getAtoms());
			bond.addAll(docObject.getBonds());
		}
		model.context.getEventRouter().setSelection(atom, bonds);
		model.context.repaintAll();
	}

	public final void commitSelection() {
		model.context.getEventRouter().updateBounds();
		for (Atom atom : (ArrayList<Atom>) model.context.getEventRouter().getSelectedNodes())
			atom.commitMove();
		for (Bond2 item : (ArrayList<Bond2>) model.context.getEventRouter().getSelectedShapes())
			item.commitMove();
	}

	/**
	 * Positions are recomputed from each start position, not added to the current one, so repeated
	 * calls during a drag do not build up error.
	 */
	public final void translateSelection(float x, float y) {
		model.context.getEventRouter().updatePivot();
		Point2f trans = model.context.getEventRouter().getPivotPoint();
		model.selection.rotationAngle = GeometryUtils.getAngle(trans, new Point2f(x, y), 0, false);
		for (Atom atom : (ArrayList<Atom>) model.context.getEventRouter().getSelectedNodes()) {
			atom.setAngle(GeometryUtils.getAngle(trans, atom.getStartPosition(), 0, false));
			for (Arc arc : (ArrayList<Arc>) (ArrayList) atom.getArcs())
				arc.setAngle(GeometryUtils.getAngle(trans, arc.getStartPosition(), 0, false));
		}
	}

	/**
	 * Does nothing when there is no target.
	 */
	public final void clearSelectionFlags() {
		if (model.selection.getPrimaryHandler() == null)
			return;
		model.selection.getPrimaryHandler().setSelected(false);
		model.selection.getPrimaryHandler().setActive(false);
	}

}
