/*
 * Turns pointer positions on the drawing canvas into picks, highlights, anchors, new atoms and
 * drawing previews, and reads and writes the rendering preferences as XML. Most hit tests first
 * clear the picked item held in editor.selection, scan one of the editor's lists (shapes, bonds or
 * atoms) for the nearest candidate, and store the winner back as the picked item. updateHover
 * chains the atom, bond and shape scans through one running distance, so a later group only takes
 * over when it finds something at least as close. The static methods share
 * AppSettings.renderingPreferences: serializePreferences writes them, and loadPreferences parses a
 * string and hands its root element to applyPreferences.
 */
package unnamed;

import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Element;

public class CanvasMouseHandler {
	/**
	 * The document whose selection, item lists, helpers and context every instance method reads
	 * and changes.
	 */
	private SketchDocument editor;

	private CanvasMouseHandler(SketchDocument editor, byte marker) {
		this.editor = editor;
	}

	CanvasMouseHandler(SketchDocument editor) {
		this(editor, (byte) 0);
	}

	/**
	 * Picks the graphic shape nearest to (x, y) among the shapes whose kind matches the toolbar's
	 * kind, and makes it the picked item via its select call. Shapes are scanned in list order,
	 * and because of the <= test a later shape at the same positive distance replaces an earlier
	 * one. A shape reporting distance 0 is remembered separately and is only used when no eligible
	 * shape had a positive distance.
	 */
	public void selectShapeAt(float x, float y) {
		int bondindex = -1;
		double distsq_tobond = Double.MAX_VALUE;
		int containbondindex = -1;
		// The previous pick is cleared first, including a shape's selection index, so a call that
		// finds nothing leaves nothing picked.
		if (editor.selection.getPickedItem() != null) {
			if (editor.selection.getPickedItem() instanceof GraphicShape) {
				((GraphicShape) editor.selection.getPickedItem()).setSelectionIndex(-1);
			}
			editor.selection.getPickedItem().setHighlighted(false);
			editor.selection.setPickedItem(null);
		}
		if (editor.shapes.size() > 0) {
			for (int i = 0; i < editor.shapes.size(); i++) {
				GraphicShape bptemp = (GraphicShape) editor.shapes.get(i);
				// Read as (standard kinds on both sides) or (SPECIAL on both sides): STANDARD and
				// STANDARD_ALT shapes are eligible only while the toolbar is in one of those two
				// kinds, SPECIAL shapes only while it is SPECIAL, and other shapes keep their
				// selection index untouched.
				if (((bptemp.getKind() == ActionKind.STANDARD) || (bptemp.getKind() == ActionKind.STANDARD_ALT))
						&& ((editor.context.getToolBarManager().getKind() == ActionKind.STANDARD)
								|| (editor.context.getToolBarManager().getKind() == ActionKind.STANDARD_ALT))
						|| ((bptemp.getKind() == ActionKind.SPECIAL)
								&& (editor.context.getToolBarManager().getKind() == ActionKind.SPECIAL))) {
					// Every eligible shape loses its selection index, so after the scan only the
					// winner's select call can set one.
					bptemp.setSelectionIndex(-1);

					double distsq = bptemp.distanceTo(new Point2f(x, y));
					// Example: eligible shapes at indices 0, 1, 2 with distances 4, 0 and 2.5
					// leave bondindex 2 and containbondindex 1, and shape 2 is picked.
					if ((distsq > 0.0D) && (distsq <= distsq_tobond)) {
						distsq_tobond = Math.min(distsq, distsq_tobond);
						bondindex = i;
					}
					if (distsq == 0.0D) {
						containbondindex = i;
					}
				}
			}
			// A path at positive distance wins over one at distance 0. A path beyond the hover
			// distance reports no hit.
			if (bondindex >= 0) {
				GraphicShape bp = (GraphicShape) editor.shapes.get(bondindex);
				bp.select(new Point2f(x, y), true);
				editor.selection.setPickedItem(bp);
			} else if (containbondindex >= 0) {
				GraphicShape bp = (GraphicShape) editor.shapes.get(containbondindex);
				bp.select(new Point2f(x, y), true);
				editor.selection.setPickedItem(bp);
			}
		}
		// Repaints on every call, including a miss or an empty shape list.
		editor.context.repaintAll();
	}

	/**
	 * Highlights the bond whose midpoint has the smallest positive projected distance to (x, y),
	 * provided that distance is below AppSettings.drawingHoverDistance, and makes it the picked
	 * item. Every bond is unhighlighted during the scan, so at most one bond stays highlighted.
	 * This method does not repaint the view.
	 */
	public void highlightBondAt(float x, float y) {
		int bbIndex = -1;
		double distsq_toShape = Double.MAX_VALUE;

		if (editor.selection.getPickedItem() != null) {
			editor.selection.getPickedItem().setHighlighted(false);
			editor.selection.setPickedItem(null);
		}
		// The pointer is lifted into 3D with z = 0 to match the Point3f midpoints used by
		// getProjectedDistance.
		Point3f Point = new Point3f(x, y, 0.0F);

		if (editor.bonds.size() > 0) {
			for (int i = 0; i < editor.bonds.size(); i++) {
				Bond ap = (Bond) editor.bonds.get(i);
				ap.setHighlighted(false);

				double distsq = GeometryUtils.getProjectedDistance(ap.getMidpoint(), Point);
				// Only positive distances count, so a bond whose projected midpoint distance is
				// exactly 0 is never chosen.
				if ((distsq > 0.0D) && (distsq <= distsq_toShape)) {
					distsq_toShape = Math.min(distsq, distsq_toShape);
					bbIndex = i;
				}
			}
			// Example: with a hover distance of 10, a nearest bond at 12 is left unhighlighted and
			// nothing is picked.
			if ((bbIndex >= 0) && (distsq_toShape < AppSettings.drawingHoverDistance.value)) {
				if (editor.selection.getPickedItem() != null) {
					editor.selection.getPickedItem().setHighlighted(false);
				}
				editor.selection.setPickedItem((DocumentItem) editor.bonds.get(bbIndex));
				editor.selection.getPickedItem().setHighlighted(true);
			}
		} else {
			for (Bond ap : (ArrayList<Bond>) editor.bonds) {
				ap.setHighlighted(false);
			}
		}
	}

	/**
	 * Returns true when (x, y) lies within hover distance of the atom that nearestItemFinder
	 * returns: that atom becomes the selected anchor and the tool switches to its from-atom
	 * variant. Otherwise a new atom is created at (x, y) through an AddAtomCommand and false is
	 * returned. The element argument is only used for the label mode.
	 */
	public boolean selectOrAddNode(float x, float y, String element) {
		// Anchor, selection and pick are all reset before the test, so a click that creates an
		// atom leaves no anchor behind.
		editor.selection.setAnchorItem(null);
		editor.selection.clearSelectedItem(null);

		if (editor.selection.getPickedItem() != null) {
			editor.selection.getPickedItem().setHighlighted(false);
			editor.selection.setPickedItem(null);
		}
		Atom ap = editor.nearestItemFinder.nearestTo(new Point2f(x, y));
		if (ap != null) {
			double dist = Point2D.distance(ap.getPosition().x, ap.getPosition().y, x, y);
			if (dist <= AppSettings.drawingHoverDistance.value) {
				if (editor.selection.getAnchorItem() != null) {
					editor.selection.getAnchorItem().setSelected(false);
				}
				ap.setSelected(true);
				ap.setHighlighted(false);
				editor.selection.setAnchorItem(ap);
				editor.context.repaintAll();
				// Mode mapping: bond tool becomes bond-from-atom, sized ring tool becomes
				// sized-ring-from-atom, chain tool keeps its mode, and any other mode switches to
				// label mode with element as the label.
				if (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getBondTool()) {
					editor.context.getInteractionController().setMode(editor.context.getInteractionController().getBondFromAtomTool());
				} else if (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getSizedRingTool()) {
					editor.context.getInteractionController().setMode(editor.context.getInteractionController().getSizedRingFromAtomTool());
				} else if (editor.context.getInteractionController().getMode() != editor.context.getInteractionController().getChainTool()) {
						editor.context.getInteractionController().getLabelMode().setLabel(element);
						editor.context.getInteractionController().setMode(editor.context.getInteractionController().getLabelMode());
					}
				return true;
			}
		}
		// Reached when no atom is found or the nearest one is farther than the hover distance.
		Atom newAtom = new Atom(x, y);
		AddAtomCommand addCommand = new AddAtomCommand(editor.context, newAtom);
		// The command runs first and is then recorded with the history manager before the view is
		// refreshed and repainted.
		addCommand.execute();
		editor.context.getHistoryManager().add(addCommand, true);
		editor.context.refreshView();
		editor.context.repaintAll();
		return false;
	}

	/**
	 * Recomputes the single hovered item across atoms and their arcs, bonds with their links and
	 * arcs, and graphic shapes, each group enabled by its flag. Earlier picks are unhighlighted
	 * when a later group replaces them. When nothing ends up picked, the shape, sized ring, bond
	 * and chain tools record the pointer as the draw point; other modes clear the hovered item.
	 */
	public void updateHover(float x, float y, boolean bAtomHover, boolean bArcHover, boolean bBondHover, boolean bBondPathHover) {
		// Shared by all three scans. After the atom scan it holds the winning atom or arc
		// distance, even if that winner lay outside the hover range; with atoms off it stays at
		// MAX_VALUE.
		double dist = Double.MAX_VALUE;
		int index = -1;
		int bbIndex = -1;
		if (editor.selection.getPickedItem() != null) {
			editor.selection.getPickedItem().setHighlighted(false);
			editor.selection.setPickedItem(null);
		}
		if ((editor.atoms.size() > 0) && (bAtomHover)) {
			int mi = -1;
			int mi2 = -1;
			boolean isLinkhover = false;
			boolean isRehybridhover = false;
			// Find the nearest atom or arc attached to an atom
			for (int i = 0; i < editor.atoms.size(); i++) {
				Atom ap = (Atom) editor.atoms.get(i);
				double tempdist = Point2D.distance(x, y, ap.getPosition().x, ap.getPosition().y);
				// Atoms use a strict > so the first of equally near atoms wins, while arcs use >=
				// so an arc as near as the current best replaces it. Example: an atom at 5 and one
				// of its arcs at 5 leave the arc as the candidate.
				if (dist > tempdist) {
					mi = i;
					// Resetting mi2 and both flags makes a nearer atom discard an arc chosen from
					// an earlier atom.
					mi2 = -1;
					isLinkhover = false;
					isRehybridhover = false;
					dist = tempdist;
				}
				if (bArcHover) {
					if (ap.getArcs() != null) {
						for (int j = 0; j < ap.getArcs().size(); j++) {
							Arc ca = (Arc) ap.getArcs().get(j);
							double a_dist = Point2D.distance(x, y, ca.getPosition2D().x, ca.getPosition2D().y);
							if (dist >= a_dist) {
								mi = i;
								isLinkhover = false;
								isRehybridhover = false;
								dist = a_dist;
								mi2 = j;
							}
						}
					}
					// The mass arc is only considered when the atom's mass offset is non-zero, and
					// the state arc only when its state is not NONE.
					if (ap.getMassOffset() != 0.0F) {
						Arc al = ((Atom) editor.atoms.get(i)).getMassArc();
						double leftdist = Point2D.distance(x, y, al.getPosition2D().x, al.getPosition2D().y);
						if (dist >= leftdist) {
							mi = i;
							mi2 = -1;
							isLinkhover = true;
							isRehybridhover = false;
							dist = leftdist;
						}
					}
					if (ap.getAtomState() != AtomState.NONE) {
						Arc ar = ((Atom) editor.atoms.get(i)).getStateArc();
						double rightdist = Point2D.distance(x, y, ar.getPosition2D().x, ar.getPosition2D().y);
						if (dist >= rightdist) {
							mi = i;
							mi2 = -1;
							isLinkhover = false;
							isRehybridhover = true;
							dist = rightdist;
						}
					}
				}
			}

			// Exactly one of near_ap and near_ap_arc is set, chosen by which flag or arc index the
			// scan left behind.
			Atom near_ap;
			Arc near_ap_arc;
			if (isLinkhover) {
				near_ap = null;
				near_ap_arc = ((Atom) editor.atoms.get(mi)).getMassArc();
			} else if (isRehybridhover) {
				near_ap = null;
				near_ap_arc = ((Atom) editor.atoms.get(mi)).getStateArc();
			} else if (mi2 != -1) {
				near_ap = null;
				near_ap_arc = (Arc) ((Atom) editor.atoms.get(mi)).getArcs().get(mi2);
			} else {
				near_ap = (Atom) editor.atoms.get(mi);
				near_ap_arc = null;
			}
			if (near_ap != null) {
				double a_dist_toAtom = Point2D.distance(near_ap.getPosition().x, near_ap.getPosition().y, x, y);
				// Within hover range the candidate becomes the picked item; outside it is also
				// deselected and nothing stays picked.
				if (a_dist_toAtom <= AppSettings.drawingHoverDistance.value) {
					near_ap.setHighlighted(true);
					editor.selection.setPickedItem(near_ap);
					dist = Point2D.distance(near_ap.getPosition().x, near_ap.getPosition().y, x, y);
				} else {
					near_ap.setHighlighted(false);
					near_ap.setSelected(false);
					editor.selection.setPickedItem(null);
				}
			} else {
				double arc_dist = Point2D.distance(near_ap_arc.getPosition2D().x, near_ap_arc.getPosition2D().y, x, y);
				if (arc_dist <= AppSettings.drawingHoverDistance.value) {
					near_ap_arc.setHighlighted(true);
					editor.selection.setPickedItem(near_ap_arc);
					dist = Point2D.distance(near_ap_arc.getPosition2D().x, near_ap_arc.getPosition2D().y, x, y);
				} else {
					near_ap_arc.setHighlighted(false);
					near_ap_arc.setSelected(false);
					editor.selection.setPickedItem(null);
				}
			}
		}
		Point3f p = new Point3f(x, y, 0.0F);
		// Bonds take part only when viewPerpendicularAtomGuidelines is on; otherwise the else
		// branch merely unhighlights every bond.
		if ((bBondHover) && (AppSettings.viewPerpendicularAtomGuidelines.value) && (editor.bonds.size() > 0)) {
			int mi = -1;
			boolean isLinkHover = false;
			for (int i = 0; i < editor.bonds.size(); i++) {
				Bond ap = (Bond) editor.bonds.get(i);
				ap.setHighlighted(false);

				double tempdist = GeometryUtils.getProjectedDistance(ap.getMidpoint(), p);
				// Compared against the distance carried over from the atom scan. Example: with a
				// hover distance of 10, an atom picked at 8 and a bond midpoint at 6, the bond
				// replaces the atom.
				if ((tempdist > 0.0D) && (tempdist <= dist)) {
					dist = Math.min(tempdist, dist);
					mi = i;
					isLinkHover = false;
					index = -1;
				}

				// Link positions are only considered with the link-bonds tool active. A flagged
				// link uses its own position; otherwise the position of the item linked from its
				// owner is used.
				if (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getLinkBondsTool()) {
					if (ap.getLinked() != null) {
						Point2f tp;
						if (ap.getLinked().isFlagged()) {
							tp = ap.getLinked().getPosition2D();
						} else {
							tp = ap.getLinked().getOwner().getLinked().getPosition2D();
						}
						double tempdist2 = Point2D.distance(tp.x, tp.y, x, y);
						if ((tempdist2 > 0.0D) && (tempdist2 <= dist)) {
							dist = Math.min(tempdist2, dist);
							mi = i;
							isLinkHover = true;
							index = -1;
						}
					}
				}
				if (bArcHover) {
					if (ap.getArcs() != null) {
						for (int j = 0; j < ap.getArcs().size(); j++) {
							Arc cr = (Arc) ap.getArcs().get(j);
							double a_dist = Point2D.distance(x, y, cr.getPosition2D().x, cr.getPosition2D().y);
							// A bond arc sets index; a later bond or link win resets index to -1,
							// so only the last winner's kind is kept.
							if (dist >= a_dist) {
								mi = i;
								dist = a_dist;
								index = j;
							}
						}
					}
				}
			}
			if ((mi >= 0) && (dist < AppSettings.drawingHoverDistance.value)) {
				if (editor.selection.getPickedItem() != null) {
					editor.selection.getPickedItem().setHighlighted(false);
				}
				// An arc index takes precedence over the link flag. A link pick highlights both
				// the link and the item linked from its owner.
				if (index != -1) {
					editor.selection.setPickedItem((DocumentItem) ((Bond) editor.bonds.get(mi)).getArcs().get(index));
				} else if (isLinkHover) {
					editor.selection.setPickedItem(((Bond) editor.bonds.get(mi)).getLinked());
					((Bond) editor.bonds.get(mi)).getLinked().getOwner().getLinked().setHighlighted(true);
				} else {
					editor.selection.setPickedItem((DocumentItem) editor.bonds.get(mi));
				}
				editor.selection.getPickedItem().setHighlighted(true);
			}
		} else {
			for (int i = 0; i < editor.bonds.size(); i++) {
				((Bond) editor.bonds.get(i)).setHighlighted(false);
			}
		}
		if ((bBondPathHover) && (editor.shapes.size() > 0)) {
			int bondPathIndex = -1;
			for (int i = 0; i < editor.shapes.size(); i++) {
				GraphicShape bp2 = (GraphicShape) editor.shapes.get(i);
				bp2.setSelectionIndex(-1);

				double bond_distsq = bp2.distanceTo(new Point2f(x, y));
				if ((bond_distsq > 0.0D) && (bond_distsq <= dist)) {
					dist = Math.min(bond_distsq, dist);
					bondPathIndex = i;
				}
				if (bond_distsq == 0.0D) {
					bbIndex = i;
				}
			}
			// Order of preference: a shape at positive distance no farther than everything found
			// so far; else a zero-distance shape when nothing or something unselectable is picked;
			// else a zero-distance editable shape replacing the current pick; else a picked
			// GraphicShape is dropped.
			if (bondPathIndex >= 0) {
				GraphicShape bp2 = (GraphicShape) editor.shapes.get(bondPathIndex);
				bp2.select(new Point2f(x, y), false);
				if (editor.selection.getPickedItem() != null) {
					editor.selection.getPickedItem().setHighlighted(false);
					editor.selection.getPickedItem().setSelected(false);
				}
				editor.selection.setPickedItem(bp2);
			} else if ((bbIndex >= 0) && ((editor.selection.getPickedItem() == null) || (!editor.selection.getPickedItem().isSelectable()))) {
				GraphicShape bp2 = (GraphicShape) editor.shapes.get(bbIndex);
				bp2.select(new Point2f(x, y), false);
				editor.selection.setPickedItem(bp2);
			} else if ((bbIndex >= 0) && (editor.selection.getPickedItem() != null) && (((GraphicShape) editor.shapes.get(bbIndex)).isEditable())) {
				GraphicShape bp2 = (GraphicShape) editor.shapes.get(bbIndex);
				bp2.select(new Point2f(x, y), false);
				editor.selection.getPickedItem().setHighlighted(false);
				editor.selection.getPickedItem().setSelected(false);
				editor.selection.setPickedItem(bp2);
			} else if ((editor.selection.getPickedItem() != null) && ((editor.selection.getPickedItem() instanceof GraphicShape))) {
				editor.selection.setPickedItem(null);
			}
		}
		if (editor.selection.getPickedItem() == null) {
			boolean isTextBoxMode = (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getShapeTool())
					|| (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getSizedRingTool())
					|| (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getBondTool())
					|| (editor.context.getInteractionController().getMode() == editor.context.getInteractionController().getChainTool());

			if (isTextBoxMode) {
				editor.editController.setDrawPoint(x, y);
			} else {
				editor.selection.setHoveredItem(null);
			}
		} else {
			editor.selection.setHoveredItem(null);
		}
		editor.context.repaintAll();
	}

	/**
	 * Rebuilds the chain preview from the anchor to a temporary atom at the pointer, using the
	 * canvas state's chain mode and bond type and passing shift and alt through. The selection's
	 * transforms are cleared first. The temporary atom only feeds the preview and is not added to
	 * the document.
	 */
	public void updateChainPreview(float x, float y, boolean shift, boolean alt) {
		if (editor.selection.getAnchorItem() == null) {
			return;
		}
		editor.selection.setTransform(null);
		editor.selection.setInverseTransform(null);
		Atom p2 = new Atom(x, y);
		editor.selection.setSecondaryDrawing(
				AddChainCommand.createPreview(editor.context, editor.selection.getAnchorItem(), p2, editor.context.getCanvasState().getChainMode(), shift, alt, editor.context.getCanvasState().getBondType()));
		editor.context.repaintAll();
	}

	/**
	 * Builds a sized ring preview from the anchor atom to the pointer. It does nothing without an
	 * anchor.
	 */
	public void updateSizedRingPreview(float x, float y, boolean shift, boolean alt) {
		if (editor.selection.getAnchorItem() == null) {
			return;
		}
		// Unlike the chain preview, the selection transforms are left as they are, and the anchor
		// is cast to Atom.
		Atom p2 = new Atom(x, y);
		editor.selection.setSecondaryDrawing(AddSizedRingCommand.createPreview(editor.context, (Atom) editor.selection.getAnchorItem(), p2, shift, alt));
		editor.context.repaintAll();
	}

	/**
	 * Highlights the nearest atom within hover distance. A miss resets the selection helper, and an
	 * empty list only repaints.
	 */
	public void highlightAtomAt(float x, float y) {
		if (editor.atoms.size() > 0) {
			Atom ap = editor.nearestItemFinder.nearestTo(new Point2f(x, y));
			if (ap != null) {
				double dist = Point2D.distance(x, y, ap.getPosition().x, ap.getPosition().y);
				if (dist <= AppSettings.drawingHoverDistance.value) {
					// The previous pick loses its highlighted, hovered and selected flags before
					// the new atom replaces it.
					if (editor.selection.getPickedItem() != null) {
						editor.selection.getPickedItem().setHighlighted(false);
						editor.selection.getPickedItem().setHovered(false);
						editor.selection.getPickedItem().setSelected(false);
						editor.selection.setPickedItem(null);
					}
					// The new pick is highlighted only, not hovered or selected. A null result
					// from nearestTo changes nothing but still repaints.
					ap.setHighlighted(true);
					ap.setHovered(false);
					ap.setSelected(false);
					editor.selection.setPickedItem(ap);
				} else {
					editor.selectionHelper.clearAtomHighlights();
					editor.selection.setPickedItem(null);
				}
			}
		}
		editor.context.repaintAll();
	}

	/**
	 * Once sp is more than one bond length from the chain path's last point, appends one point one
	 * bond length from that point, in the allowed direction whose end lies nearest to sp. At most
	 * one point is added per call. Example: last point (0, 0), bond length 1, sp (0, -3), no
	 * earlier point: the 90 degree choice gives (0, -1) at distance 2 and wins over (0.87, -0.5)
	 * at about 2.65.
	 */
	public void suggestNextPoint(Point2f sp) {
		if (editor.selection.chainPath == null) {
			return;
		}
		Point2f lp = (Point2f) editor.selection.chainPath.getPoints().get(editor.selection.chainPath.getPoints().size() - 1);
		double distance = lp.distance(sp);

		if (distance > AppSettings.bondsLength.value) {
			Point2f bestspot = null;
			double[] choices;
			// Continue at 120 degrees from the last segment, or use one of six fixed directions for the first one
			if (editor.selection.chainPath.getPoints().size() > 1) {
				Point2f p = (Point2f) editor.selection.chainPath.getPoints()
						.get(editor.selection.chainPath.getPoints().size() - 2);
				// Angle of the last segment; the two choices turn it by plus and minus 120
				// degrees.
				double angle = GeometryUtils.getAngle(lp, p, 0.0D, false);
				double[] temp = {
						angle + 2.0943951023931953D, angle - 2.0943951023931953D};
				choices = temp;
			} else {
				double[] temp = {
						0.5235987755982988D, 1.5707963267948966D, 2.6179938779914944D, 3.665191429188092D,
						4.71238898038469D, 5.759586531581287D};
				choices = temp;
			}
			// The strict < keeps the earlier choice when two candidates are equally near sp.
			double d = Double.POSITIVE_INFINITY;
			for (double next : choices) {
				// Sine is subtracted from y so that positive angles point up on a screen whose y
				// axis grows downward.
				Point2f possibility = new Point2f(lp.x + (float) Math.cos(next) * AppSettings.bondsLength.value,
						lp.y - (float) Math.sin(next) * AppSettings.bondsLength.value);
				double distTo = possibility.distance(sp);
				if (distTo < d) {
					d = distTo;
					bestspot = possibility;
				}
			}
			editor.selection.chainPath.addPoint(bestspot, false);
		}
	}

	public CanvasMouseHandler() {
	}

	/**
	 * Writes every rendering preference to an XML string under a preferences root. A preference
	 * whose label matches an entry in preferences is skipped and that entry is written instead;
	 * all entries of preferences are appended after the defaults in array order, including ones
	 * matching no default. With a fontList, the display font is written through saveFonts unless
	 * preferences overrides it. Returns null when writing fails.
	 */
	public static String serializePreferences(SerializableItem[] preferences, Font[] fontList) {
		try {
			StringWriter sw = new StringWriter();
			BufferedWriter bw = new BufferedWriter(sw);
			XmlDocument doc = new XmlDocument(bw);
			Element root = doc.createRoot("preferences");
			for (SerializableItem current : AppSettings.renderingPreferences) {
				boolean useCurrent = true;
				if (preferences != null) {
					for (SerializableItem tryableCustom : preferences) {
						// The scan does not stop at a match; any match, even a duplicate label,
						// suppresses the default.
						if (tryableCustom.getLabel().equals(current.getLabel())) {
							useCurrent = false;
						}
					}
				}
				if (useCurrent) {
					if ((fontList != null) && (current.getLabel().equals(AppSettings.displayFont.getLabel()))) {
						root.appendChild(AppSettings.displayFont.saveFonts(doc, fontList));
						continue;
					}
					root.appendChild(current.toDomElement(doc));
				}
			}
			if (preferences != null) {
				for (SerializableItem tryableCustom : preferences) {
					root.appendChild(tryableCustom.toDomElement(doc));
				}
			}
			// The buffered writer is closed before reading the string, which flushes its buffered
			// text into the StringWriter.
			doc.write();
			bw.close();
			sw.close();
			return sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses xmlPrefs as non-validating XML and applies the result. A null string returns at once,
	 * and a parse failure is printed and leaves every preference unchanged because
	 * applyPreferences is only reached after a complete parse.
	 */
	public static void loadPreferences(String xmlPrefs) {
		if (xmlPrefs == null) {
			return;
		}
		try {
			StringReader sr = new StringReader(xmlPrefs);
			BufferedReader br = new BufferedReader(sr);
			SAXBuilder documentBuilder = new SAXBuilder(false);
			// Never resolve external entities or DTDs
			documentBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = documentBuilder.build(br);
			org.jdom.Element rootNode = doc.getRootElement();
			applyPreferences(rootNode);
			br.close();
			sr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads each child element into every rendering preference whose label or description equals
	 * the child's name attribute. Children with an unknown or absent name change nothing, and when
	 * two children match the same preference the later one is loaded last.
	 */
	public static void applyPreferences(org.jdom.Element rootNode) {
		List children = rootNode.getChildren();
		for (Iterator it = children.iterator(); it.hasNext();) {
			org.jdom.Element node = (org.jdom.Element) it.next();
			String nodeName = node.getAttributeValue("name");
			for (SerializableItem current : AppSettings.renderingPreferences)
				if ((current.getLabel().equals(nodeName)) || (current.getDescription().equals(nodeName)))
					current.loadFromXml(node);
		}
	}
}
