/*
 * Works on one SketchDocument and reaches the application's selection overlay through the
 * document's context. It clears atom highlight and hover flags, selects all molecules and shapes
 * lying past one page edge, commits the moves of selected atoms and shapes, records start angles
 * for a rotation drag, and clears the anchor item's flags.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class SelectionHelper {

	private SketchDocument model;

	SelectionHelper(SketchDocument model) {
		this.model = model;
	}

	public final void clearAtomHighlights() {
		// Clears both the highlight and the hover flag on each atom of the document.
		for (Atom atom : (ArrayList<Atom>) model.atoms) {
			atom.setHighlighted(false);
			atom.setHovered(false);
		}
	}

	/**
	 * side is 0 left, 1 right, 2 top or 3 bottom; any other value leaves both lists empty, and
	 * empty lists are passed to setSelection.
	 */
	public final void selectOutsideSide(int side) {
		ArrayList<Molecule> sel = new ArrayList<Molecule>(model.documentObjects.size());
		// This list holds the GraphicShapes found past the edge and is what setSelection receives
		// as its second argument.
		ArrayList<GraphicShape> bonds = new ArrayList<GraphicShape>(model.shapes.size());
		switch (side) {
		case 0:
			// left
			for (Molecule docObject : (ArrayList<Molecule>) model.documentObjects) {
				// One atom past the edge selects the whole molecule: atoms at x = -1 and x = 40
				// with side 0 put the molecule in sel.
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) docObject.getAtoms()) {
					if (atom.getPosition().x < 0)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// shapes
			for (GraphicShape item : (ArrayList<GraphicShape>) model.shapes) {
				// Shapes are tested on the corner facing the side: top-left for left and top,
				// bottom-right for right and bottom, so a shape counts once its facing edge
				// crosses the page edge.
				if (item.getTopLeft().x < 0)
					bonds.add(item);
			}
			break;
		case 1:
			// right
			for (Molecule docObject : (ArrayList<Molecule>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) docObject.getAtoms()) {
					if (atom.getPosition().x > AppSettings.pageWidth.value)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// shapes
			for (GraphicShape item : (ArrayList<GraphicShape>) model.shapes) {
				if (item.getBottomRight().x > AppSettings.pageWidth.value)
					bonds.add(item);
			}
			break;
		case 2:
			// top
			for (Molecule docObject : (ArrayList<Molecule>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) docObject.getAtoms()) {
					if (atom.getPosition().y < 0)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}

			// shapes
			for (GraphicShape item : (ArrayList<GraphicShape>) model.shapes) {
				if (item.getTopLeft().y < 0)
					bonds.add(item);
			}
			break;
		case 3:
			// bottom
			for (Molecule docObject : (ArrayList<Molecule>) model.documentObjects) {
				boolean outside = false;
				for (Atom atom : (ArrayList<Atom>) docObject.getAtoms()) {
					if (atom.getPosition().y > AppSettings.pageHeight.value)
						outside = true;
				}
				if (outside)
					sel.add(docObject);
			}
			// shapes
			for (GraphicShape item : (ArrayList<GraphicShape>) model.shapes) {
				if (item.getBottomRight().y > AppSettings.pageHeight.value)
					bonds.add(item);
			}
			break;
		}
		// The atoms of the chosen layers are selected with the chosen shapes.
		ArrayList atom = new ArrayList();
		ArrayList bond = new ArrayList();
		for (Molecule docObject : sel) {
			atom.addAll(docObject.getAtoms());
			bond.addAll(docObject.getBonds());
		}
		// setSelection receives the atoms of each chosen molecule and the collected shapes.
		model.context.getSelectionOverlay().setSelection(atom, bonds);
		model.context.repaintAll();
	}

	public final void commitSelection() {
		// Bounds are updated before each selected atom and shape commits its move.
		model.context.getSelectionOverlay().updateBounds();
		for (Atom atom : (ArrayList<Atom>) model.context.getSelectionOverlay().getSelectedNodes())
			atom.commitMove();
		for (GraphicShape item : (ArrayList<GraphicShape>) model.context.getSelectionOverlay().getSelectedShapes())
			item.commitMove();
	}

	/**
	 * Records the pointer's angle, and each selected atom's and arc's, around the pivot; a rotation
	 * drag turns them from these start angles.
	 */
	public final void beginRotation(float x, float y) {
		// The pivot is refreshed first, so the angles below are measured around the current
		// selection's pivot.
		model.context.getSelectionOverlay().updatePivot();
		Point2f trans = model.context.getSelectionOverlay().getPivotPoint();
		model.selection.rotationAngle = GeometryUtils.getAngle(trans, new Point2f(x, y), 0, false);
		for (Atom atom : (ArrayList<Atom>) model.context.getSelectionOverlay().getSelectedNodes()) {
			// Angles are taken from start positions, not current ones, so the drag rotates from
			// where the selection began.
			atom.setAngle(GeometryUtils.getAngle(trans, atom.getStartPosition(), 0, false));
			for (Arc arc : atom.getArcs())
				arc.setAngle(GeometryUtils.getAngle(trans, arc.getStartPosition(), 0, false));
		}
	}

	public final void clearSelectionFlags() {
		// With no anchor item nothing changes.
		if (model.selection.getAnchorItem() == null)
			return;
		model.selection.getAnchorItem().setSelected(false);
		model.selection.getAnchorItem().setActive(false);
	}

}
