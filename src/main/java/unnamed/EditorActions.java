/*
 * Applies the sketch editor's pointer and menu gestures to one shared document of atoms, bonds,
 * arcs and graphic shapes. Each action reads the document's selection fields (picked item, hovered
 * item, anchor) and the context's selection overlay and canvas state. It then changes the model,
 * either directly or through command objects, and usually records a command on the history manager
 * before refreshing and repainting. The live drag actions need the anchor to be set beforehand,
 * move items without recording anything, and copy the pointer into the anchor at the end, so each
 * event applies only the step since the previous one. translateSelection and adjustMassOffset fold
 * repeated steps into the command on top of the undo stack and pop it once the net change returns
 * to zero.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * The actions keep no state of their own beyond the document, so successive drag calls communicate
 * only through the document's selection fields, chiefly the anchor point.
 */
public final class EditorActions {
  /**
   * Set once by the constructor; every action reaches the model lists, the selection fields and
   * the context through it.
   */
  private SketchDocument editor;

  /**
   * Reached through the package-private one-argument constructor, which passes 0 as the marker;
   * only the document is kept.
   */
  private EditorActions(SketchDocument canvas, byte marker) {
    editor = canvas;
  }

  /**
   * Moves the existing hovered atom to the point, or creates a new atom there when there is none;
   * no command is recorded, so this change is not on the undo history.
   */
  public final void setDrawPoint(float x, float y) {
    if (editor.selection.hoveredItem != null) {
      editor.selection.hoveredItem.setPosition(x, y);
    } else {
      editor.selection.hoveredItem = new Atom(x, y);
    }
    editor.context.repaintAll();
  }

  public final void addFragment(FragmentData template) {
    // With an empty selection no command is built, nothing is recorded and nothing is repainted.
    if (!editor.context.getSelectionOverlay().hasSelection()) {
      return;
    }
    AddFragmentCommand addFragment = new AddFragmentCommand(editor.context, template, editor.context.getSelectionOverlay().getSelectedNodes(),
            editor.context.getSelectionOverlay().getSelectedShapes());
    // The command is executed before it is added, so the history receives a command that has
    // already been applied; the other actions follow the same order.
    addFragment.execute();
    editor.context.getHistoryManager().add(addFragment, true);
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * Unlike addFragment there is no selection check, and the view is only repainted, not refreshed.
   */
  public final void addObjects(ArrayList objectsToAdd) {
    AddObjectsCommand addObjects = new AddObjectsCommand(editor.context, objectsToAdd);
    addObjects.execute();
    editor.context.getHistoryManager().add(addObjects, true);
    editor.context.repaintAll();
  }

  /**
   * Merges the fragment holding bond into the fragment holding target and records a single
   * composite named "Joined two bonds". The composite holds the chosen rotation and move, the
   * removal of bond, the reconnection of bond's neighbouring bonds onto target's atoms, and the
   * removal of bond's two end atoms.
   */
  public final void joinBonds(Bond bond, Bond target) {
    Molecule frag = bond.getFirstAtom().getDocumentObject();
    Molecule otherFrag = target.getFirstAtom().getDocumentObject();
    // Both bonds in one fragment would mean rotating and moving the target along with it, so the
    // call returns without any change.
    if (frag == otherFrag) {
      return;
    }
    // cmds collects the final composite; cmds1 and cmds2 each hold one trial placement.
    ArrayList cmds = new ArrayList();
    ArrayList cmds1 = new ArrayList();
    ArrayList cmds2 = new ArrayList();

    // Both orientations are tried, once at theta2 - theta1 and once half a turn further. The one
    // whose summed atom distances to the other fragment is smaller is kept. Each trial moves the
    // fragment for real and is then reverted through its composite command.
    float theta1 = (float) GeometryUtils.getAngle(bond.getFirstAtom().getPosition2D(), bond.getSecondAtom().getPosition2D(), 0.0, false);
    // Each angle runs from a bond's first atom to its second, so thetaDiff turns bond until it
    // points the same way as target.
    float theta2 = (float) GeometryUtils.getAngle(target.getFirstAtom().getPosition2D(), target.getSecondAtom().getPosition2D(), 0.0, false);
    float thetaDiff = theta2 - theta1;
    Point2f centre = frag.getCenter(false);
    // frag.rotate changes the atom positions directly; rotateCmd1 is only recorded, not executed,
    // so it can be reverted and replayed with the same centre and angle.
    frag.rotate(centre, thetaDiff);
    RotateCommand rotateCmd1 = new RotateCommand(editor.context, centre, thetaDiff, false, frag.getAtoms(), new ArrayList(0));
    cmds1.add(rotateCmd1);
    // The midpoints are read after the rotation, so the move lands the rotated bond's midpoint on
    // target's midpoint; for example midpoints (1,1) and (4,5) give a move of (3,4).
    Point3f p1 = bond.getMidpoint();
    Point3f p2 = target.getMidpoint();
    float translateX = p2.x - p1.x;
    float translateY = p2.y - p1.y;
    MoveCommand moveCmd1 = new MoveCommand(editor.context, frag.getAtoms(), new ArrayList(0));
    moveCmd1.translate(translateX, translateY);
    moveCmd1.execute();
    cmds1.add(moveCmd1);

    // Despite its name, this sums the distance of every atom pair between the moved fragment and
    // the other fragment, so two atoms against three gives six terms, including bond's own end
    // atoms.
    double minDist1 = 0.0;
    Iterator looper1 = frag.getAtoms().iterator();
    while (looper1.hasNext()) {
      Atom atom1 = (Atom) looper1.next();
      Iterator looper2 = otherFrag.getAtoms().iterator();
      while (looper2.hasNext()) {
        Atom atom2 = (Atom) looper2.next();
        minDist1 += atom1.getPosition2D().distance(atom2.getPosition2D());
      }
    }

    // revert() undoes the first trial's commands before the second trial starts. The second
    // rotation and move therefore start from the fragment's position on entry, and the final
    // composite runs the kept trial once more from there.
    CompositeCommand compCmd1 = new CompositeCommand(editor.context, "", cmds1);
    compCmd1.revert();

    // The half turn reverses which end of bond faces which end of target; for example thetaDiff
    // 0.5 gives theta3 about 3.64 radians.
    float theta3 = (float) (thetaDiff + Math.PI);
    frag.rotate(centre, theta3);
    RotateCommand rotateCmd2 = new RotateCommand(editor.context, centre, theta3, false, frag.getAtoms(), new ArrayList(0));
    cmds2.add(rotateCmd2);
    // The midpoints are read again because the second rotation has moved bond.
    p1 = bond.getMidpoint();
    p2 = target.getMidpoint();
    translateX = p2.x - p1.x;
    translateY = p2.y - p1.y;
    MoveCommand moveCmd2 = new MoveCommand(editor.context, frag.getAtoms(), new ArrayList(0));
    moveCmd2.translate(translateX, translateY);
    moveCmd2.execute();
    cmds2.add(moveCmd2);

    double minDist2 = 0.0;
    Iterator iterator3 = frag.getAtoms().iterator();
    while (iterator3.hasNext()) {
      Atom atom1 = (Atom) iterator3.next();
      Iterator iterator4 = otherFrag.getAtoms().iterator();
      while (iterator4.hasNext()) {
        Atom atom2 = (Atom) iterator4.next();
        minDist2 += atom1.getPosition2D().distance(atom2.getPosition2D());
      }
    }

    // Neither trial composite is added to the history; only their command lists are reused in the
    // final composite.
    CompositeCommand compCmd2 = new CompositeCommand(editor.context, "", cmds2);
    compCmd2.revert();
    // The trial with the larger summed distance is kept, so the placement that lies farther from
    // the other fragment overall wins; on a tie the half-turn trial is kept.
    if (minDist1 > minDist2) {
      cmds.addAll(cmds1);
    } else {
      cmds.addAll(cmds2);
    }
    // Queued rather than run; apart from the selection flags below, the model does not change
    // between the reverts and compCmd3.execute.
    cmds.add(new RemoveBondCommand(editor.context, bond));

    // These two distances decide which target atom each end of the removed bond is matched to. Both
    // trials were undone, so they are taken in the kept placement: the first atom lies on the
    // target's first atom unless the half turn was kept. Nearer pairs straight, else crossed.
    double dist11 = minDist1 > minDist2 ? 0.0 : 1.0;
    // The two values are always 0 and 1 in some order, so the comparisons below only encode which
    // trial was kept.
    double dist12 = 1.0 - dist11;

    // Every other bond of the moving fragment that touches an end of bond gets a reconnect
    // command; a bond touching neither end gets none.
    Iterator iterator5 = frag.getBonds().iterator();
    while (iterator5.hasNext()) {
      Bond elderBond = (Bond) iterator5.next();
      if (elderBond != bond) {
        Atom connectedAtom = null;
        Atom replacement = null;
        // A bond containing both end atoms takes only this first branch.
        if (elderBond.containsAtom(bond.getFirstAtom())) {
          connectedAtom = bond.getFirstAtom();
          // When the first trial was kept, dist11 is 0 and dist12 is 1, so bonds on bond's first
          // atom move to target's first atom; when the half turn was kept the pairing is crossed.
          replacement = (dist11 < dist12 ? target.getFirstAtom() : target.getSecondAtom());
        } else if (elderBond.containsAtom(bond.getSecondAtom())) {
          connectedAtom = bond.getSecondAtom();
          replacement = (dist11 < dist12 ? target.getSecondAtom() : target.getFirstAtom());
        }
        if (connectedAtom != null && replacement != null) {
          cmds.add(new ReconnectBondCommand(editor.context, elderBond, connectedAtom, replacement));
        }
      }
    }
    // The selection flags are cleared directly, outside any command, so undoing the join does not
    // restore them.
    bond.setSelected(false);
    bond.getFirstAtom().setSelected(false);
    bond.getSecondAtom().setSelected(false);
    // The two end atoms are dropped in the same undoable step.
    cmds.add(new RemoveAtomCommand(editor.context, bond.getFirstAtom()));
    cmds.add(new RemoveAtomCommand(editor.context, bond.getSecondAtom()));

    // Only this composite reaches the history, so one undo reverses the whole join.
    CompositeCommand compCmd3 = new CompositeCommand(editor.context, "Joined two bonds", cmds);
    compCmd3.execute();
    editor.context.getHistoryManager().add(compCmd3, true);
    // Afterwards the selection becomes the target's fragment.
    editor.context.getSelectionOverlay().setSelection(target.getFirstAtom().getDocumentObject().getAtoms(), new ArrayList(0));
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * keepAtom is the atom that is removed and deleteAtom the one that remains. keepAtom's other
   * bonds are reconnected to deleteAtom, bonds between the two are removed, and everything is
   * recorded as one composite named "Joined two atoms".
   */
  public final void joinAtoms(Atom keepAtom, Atom deleteAtom) {
    ArrayList cmds = new ArrayList();
    Molecule frag1 = keepAtom.getDocumentObject();
    // The offset from keepAtom to deleteAtom; for example keepAtom at (2,3) and deleteAtom at
    // (5,7) give (3,4).
    float translateX = deleteAtom.getPosition().x - keepAtom.getPosition().x;
    float translateY = deleteAtom.getPosition().y - keepAtom.getPosition().y;
    // The move is queued only across fragments: within one fragment, moving all of its atoms would
    // shift deleteAtom by the same amount. The move is not executed here; it runs inside the
    // composite.
    if (!frag1.getAtoms().contains(deleteAtom)) {
      MoveCommand moveCmd = new MoveCommand(editor.context, frag1.getAtoms(), new ArrayList(0));
      moveCmd.translate(translateX, translateY);
      cmds.add(moveCmd);
    }

    ArrayList matchedBonds = new ArrayList(frag1.getBonds().size());
    // Every bond in the document is scanned, not just those of keepAtom's fragment; the list
    // capacity is only a sizing hint.
    Iterator iterator = editor.bonds.iterator();
    while (iterator.hasNext()) {
      Bond bond = (Bond) iterator.next();
      // A bond joining the two atoms would become a loop on deleteAtom if reconnected, so it is
      // collected for removal instead.
      if (bond.containsAtom(keepAtom) && bond.containsAtom(deleteAtom)) {
        matchedBonds.add(bond);
      } else if (bond.containsAtom(keepAtom)) {
        cmds.add(new ReconnectBondCommand(editor.context, bond, keepAtom, deleteAtom));
      }
    }
    keepAtom.setSelected(false);
    // The collected bonds and then keepAtom are removed inside the same composite, after the
    // reconnections queued above.
    cmds.add(new RemoveItemsCommand(editor.context, new ArrayList(0), matchedBonds, new ArrayList(0)));
    cmds.add(new RemoveAtomCommand(editor.context, keepAtom));
    CompositeCommand compCmd = new CompositeCommand(editor.context, "Joined two atoms", cmds);
    compCmd.execute();
    editor.context.getHistoryManager().add(compCmd, true);
    // The refresh and the new selection use deleteAtom's fragment as it stands after the composite
    // has run.
    deleteAtom.getDocumentObject().refresh();
    editor.context.getSelectionOverlay().setSelection(deleteAtom.getDocumentObject().getAtoms(), new ArrayList(0));
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * Acts only on a picked bond. If the bond already has the tool's type, a non-cycleable type
   * reverses the bond and returns. A cycleable type goes on only for STEREO with stereo cycling
   * enabled; otherwise nothing changes. A bond of a different type receives the tool's type, or
   * the next stereo variant when the tool is STEREO with cycling enabled.
   */
  public final void clickBond() {
    if (!(editor.selection.getPickedItem() instanceof Bond)) {
      return;
    }
    Bond bond = (Bond) editor.selection.getPickedItem();
    if (bond.getBondType() == editor.context.getCanvasState().getBondType()) {
      if (!editor.context.getCanvasState().getBondType().isCycleable()) {
        ReverseBondCommand cmd = new ReverseBondCommand(editor.context, bond);
        cmd.execute();
        editor.context.getHistoryManager().add(cmd, true);
        editor.context.repaintAll();
        return;
      }
      // Reached only for a cycleable type equal to the bond's own; any cycleable type other than
      // STEREO, or any type while cycling is disabled, leaves the bond unchanged.
      if (Options.disableStereoCycling.value || editor.context.getCanvasState().getBondType() != BondType.STEREO) {
        return;
      }
    }
    BondType newBondType = editor.context.getCanvasState().getBondType();
    // The next variant is taken from the bond's current type, not the tool's: for example
    // STEREO_THIRD becomes STEREO_FOURTH. STEREO_SIXTH and every non-stereo type fall to the
    // default and become STEREO.
    if (!Options.disableStereoCycling.value && editor.context.getCanvasState().getBondType() == BondType.STEREO) {
      // step through the stereo variants, starting over after the last one
      newBondType = BondType.STEREO;
      switch (bond.getBondType()) {
        case STEREO: {
          newBondType = BondType.STEREO_SECOND;
          break;
        }
        case STEREO_SECOND: {
          newBondType = BondType.STEREO_THIRD;
          break;
        }
        case STEREO_THIRD: {
          newBondType = BondType.STEREO_FOURTH;
          break;
        }
        case STEREO_FOURTH: {
          newBondType = BondType.STEREO_FIFTH;
          break;
        }
        case STEREO_FIFTH: {
          newBondType = BondType.STEREO_SIXTH;
          break;
        }
        default:
          break;
      }
    }
    // On every path that reaches here, the new type differs from the bond's current one.
    BondTypeCommand cmd = new BondTypeCommand(editor.context, bond, newBondType);
    cmd.execute();
    editor.context.getHistoryManager().add(cmd, true);
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * Needs a picked item or a selection, and a non-null anchor; otherwise nothing happens. The step
   * is measured from the anchor, and a selection takes precedence over the picked item. Positions
   * change directly and no command is recorded.
   */
  public final void dragSelection(float x, float y, boolean constrain, boolean symmetric) {
    if ((editor.selection.pickedItem != null) || editor.context.getSelectionOverlay().hasSelection()) {
      if (editor.selection.anchor != null) {
        float dX = x - editor.selection.anchor.x;
        float dY = y - editor.selection.anchor.y;
        // With a selection, all selected atoms and shapes move by the same step, whatever the
        // picked item is.
        if (editor.context.getSelectionOverlay().hasSelection()) {
          Iterator looper = editor.context.getSelectionOverlay().getSelectedNodes().iterator();
          while (looper.hasNext()) {
            Atom atom = (Atom) looper.next();
            atom.setPosition(dX + atom.getPosition().x, dY + atom.getPosition().y);
          }
          Iterator looper2 = editor.context.getSelectionOverlay().getSelectedShapes().iterator();
          while (looper2.hasNext()) {
            GraphicShape shape = (GraphicShape) looper2.next();
            shape.translate(dX, dY, false);
          }
        } else if (editor.selection.pickedItem != null && editor.selection.pickedItem instanceof Atom) {
          Atom atom = (Atom) editor.selection.pickedItem;
          // An atom with exactly one connection is placed where Geometry.getAdjustedAtom puts a
          // temporary atom at the pointer relative to its neighbour, with the constrain and
          // symmetric flags passed on.
          if (atom.getConnections().size() == 1) {
            Atom bondedAtom = (Atom) ((Connection) atom.getConnections().iterator().next()).getOtherAtom(atom);
            Atom target = Geometry.getAdjustedAtom(editor.context, bondedAtom, new Atom(x, y), true, constrain, symmetric);
            atom.setPosition(target.getPosition().x, target.getPosition().y);
          } else if (constrain) {
            float freeAtomX = x - ((Atom) editor.selection.pickedItem).getPosition().x;
            float freeAtomY = y - ((Atom) editor.selection.pickedItem).getPosition().y;
            atom.setPosition(freeAtomX + atom.getPosition().x, freeAtomY + atom.getPosition().y);
          } else {
            // Unconstrained, an atom without exactly one connection drags its whole fragment by
            // the step.
            Molecule frag = atom.getDocumentObject();
            frag.translate(dX, dY);
          }
        } else if (editor.selection.pickedItem != null && editor.selection.pickedItem instanceof Arc) {
          Arc arc = (Arc) editor.selection.pickedItem;
          // The arc follows the pointer while within maxArcRadius of its owner atom; beyond that
          // it is placed on the circle of that radius toward the pointer. For example radius 10,
          // owner at (0,0) and pointer at (30,40) give (6,8).
          Point3f onPtC = arc.getOwner().getPosition();
          if (Point2D.distance(onPtC.x, onPtC.y, x, y) < Options.maxArcRadius.value) {
            arc.setPosition(x, y);
          } else {
            float minX = (float) ((x - onPtC.x) * Options.maxArcRadius.value / Point2D.distance(onPtC.x, onPtC.y, x, y));
            float minY = (float) ((y - onPtC.y) * Options.maxArcRadius.value / Point2D.distance(onPtC.x, onPtC.y, x, y));
            arc.setPosition(minX + onPtC.x, minY + onPtC.y);
          }
        } else if (editor.selection.pickedItem != null && editor.selection.pickedItem instanceof GraphicShape) {
          GraphicShape shape = (GraphicShape) editor.selection.pickedItem;
          // Handle 4 moves the shape to the pointer, and handle 0 or an unconstrained drag
          // translates it by the step; a constrained drag of any other handle reshapes it below.
          if (!constrain || shape.getActiveHandle() == 0 || shape.getActiveHandle() == 4) {
            if (shape.getActiveHandle() == 4) {
              ((Draggable) shape).moveTo(new Point2f(x, y));
            } else {
              shape.translate(dX, dY, true);
            }
          } else {
            Point2f oldStartPt = shape.getStartPoint();
            Point2f oldEndPt = shape.getEndPoint();
            float maxX = Math.max(oldEndPt.x, oldStartPt.x);
            float minX = Math.min(oldEndPt.x, oldStartPt.x);
            float maxY = Math.max(oldEndPt.y, oldStartPt.y);
            float minY = Math.min(oldEndPt.y, oldStartPt.y);
            float oldWidth = maxX - minX;
            float oldHeight = maxY - minY;
            // In these modes handle 1 or 2 snaps the dragged end onto the horizontal or vertical
            // line through the other end, choosing the axis with the larger offset; for example
            // the other end at (0,0) and the pointer at (5,2) give (5,0). Other handles do nothing
            // here.
            if (shape.getMode() == InteractionMode.MODE_A || shape.getMode() == InteractionMode.MODE_P || shape.getMode() == InteractionMode.MODE_S) {
              if (shape.getActiveHandle() == 1) {
                if (Math.abs(oldEndPt.x - x) > Math.abs(oldEndPt.y - y)) {
                  shape.setStartPoint(new Point2f(x, oldEndPt.y));
                } else {
                  shape.setStartPoint(new Point2f(oldEndPt.x, y));
                }
              } else if (shape.getActiveHandle() == 2) {
                if (Math.abs(x - oldStartPt.x) > Math.abs(y - oldStartPt.y)) {
                  shape.setEndPoint(new Point2f(x, oldStartPt.y));
                } else {
                  shape.setEndPoint(new Point2f(oldStartPt.x, y));
                }

              }
            } else if (shape.getActiveHandle() == 1) {
              // Trace for box (0,0)-(10,5) with the pointer at (4,3): shifts are 6 and 2 and
              // relative shifts 0.6 and 0.4, so newWidth becomes 3*10/5 = 6. The start point is
              // set to (6,3) and the end point to (10,5), a 4 by 2 box keeping the 2:1 ratio.
              float shiftDX = maxX - x;
              float shiftDY = maxY - y;
              float newWidth = oldWidth - shiftDX;
              float newHeight = oldHeight - shiftDY;
              if (Math.abs(shiftDX / oldWidth) < Math.abs(shiftDY / oldHeight)) {
                newHeight = newWidth * oldHeight / oldWidth;
              } else {
                newWidth = newHeight * oldWidth / oldHeight;
              }
              shape.setStartPoint(new Point2f(minX + newWidth, minY + newHeight));
              shape.setEndPoint(new Point2f(maxX, maxY));
            } else if (shape.getActiveHandle() == 2) {
              // Trace for box (0,0)-(10,5) with the pointer at (6,2): newWidth becomes 6 and
              // newHeight 3, so the end point is (4,2) with the start point fixed at (0,0), again
              // keeping the 2:1 ratio.
              float shiftDX = x - minX;
              float shiftDY = y - minY;
              float newWidth = oldWidth - shiftDX;
              float newHeight = oldHeight - shiftDY;
              if (Math.abs(shiftDX / oldWidth) < Math.abs(shiftDY / oldHeight)) {
                newHeight = newWidth * oldHeight / oldWidth;
              } else {
                newWidth = newHeight * oldWidth / oldHeight;
              }
              shape.setEndPoint(new Point2f(maxX - newWidth, maxY - newHeight));
              shape.setStartPoint(new Point2f(minX, minY));
            }
          }
        } else if (editor.selection.pickedItem != null && editor.selection.pickedItem instanceof Bond) {
          // A dragged bond moves only its two end atoms by the step, not the rest of its fragment.
          Bond bond = (Bond) editor.selection.pickedItem;
          Atom fromAtom = bond.getFirstAtom();
          Atom toAtom = bond.getSecondAtom();
          fromAtom.setPosition(dX + fromAtom.getPosition().x, dY + fromAtom.getPosition().y);
          toAtom.setPosition(dX + toAtom.getPosition().x, dY + toAtom.getPosition().y);
        }
        editor.context.refreshView();
        editor.context.repaintAll();
        // The anchor object is updated in place, so the next event measures its step from this
        // pointer position.
        editor.selection.anchor.x = x;
        editor.selection.anchor.y = y;
      }
    }
  }

  /**
   * Moves the selected atoms and shapes directly by whole units, then records the step. If the top
   * undo entry is a TranslateCommand that accepts the same selection, the step is added to it, and
   * the entry is popped when the net move returns to zero, as with one step right then one left.
   * Otherwise a new command is recorded without being executed, because the move has already
   * happened.
   */
  public final void translateSelection(int dX, int dY) {
    if (!editor.context.getSelectionOverlay().hasSelection()) {
      return;
    }
    Iterator looper = editor.context.getSelectionOverlay().getSelectedNodes().iterator();
    while (looper.hasNext()) {
      Atom atom = (Atom) looper.next();
      atom.setPosition(atom.getPosition().x + dX, atom.getPosition().y + dY);
    }
    Iterator looper2 = editor.context.getSelectionOverlay().getSelectedShapes().iterator();
    while (looper2.hasNext()) {
      GraphicShape shape = (GraphicShape) looper2.next();
      shape.translate(dX, dY, false);
    }
    Command cmd = (Command) editor.context.getHistoryManager().getUndoStack().peek();
    if (cmd instanceof TranslateCommand && ((TranslateCommand) cmd).accepts(editor.context.getSelectionOverlay().getSelectedNodes(), editor.context.getSelectionOverlay().getSelectedShapes())) {
      TranslateCommand translate = (TranslateCommand) cmd;
      translate.translate(dX, dY);
      if (translate.isZero()) {
        editor.context.getHistoryManager().getUndoStack().pop();
      }
    } else {
      TranslateCommand translate = new TranslateCommand(editor.context, editor.context.getSelectionOverlay().getSelectedNodes(), editor.context.getSelectionOverlay().getSelectedShapes());
      translate.translate(dX, dY);
      editor.context.getHistoryManager().add(translate, true);
    }
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * Rotates the given atoms and shapes about the centre of their combined bounds as one recorded
   * command. Null lists and angles that are exact multiples of 2π, such as 0, change nothing.
   */
  public final void rotateSelection(float angle, ArrayList selectedAtoms, ArrayList selectedShapes) {
    if (selectedAtoms == null || selectedShapes == null) {
      return;
    }
    if (angle % (2d * Math.PI) == 0.0) {
      return;
    }
    Rectangle2D bbox = GeometryUtils.getDocumentBounds(selectedAtoms, null, selectedShapes, false);
    Point2f centre = new Point2f((float) bbox.getCenterX(), (float) bbox.getCenterY());
    RotateCommand rotate = new RotateCommand(editor.context, centre, angle, AppSettings.drawingRotateAtoms.value, selectedAtoms, selectedShapes);
    rotate.execute();
    editor.context.getHistoryManager().add(rotate, true);
    editor.context.refreshView();
    // Clearing the anchor makes rotateSelectionTo and dragSelection do nothing until the anchor is
    // set again.
    editor.selection.anchor = null;
    editor.context.repaintAll();
  }

  /**
   * Live rotation about the overlay's pivot point; nothing is recorded. The turn is the pointer's
   * angle minus the anchor's, both seen from the pivot, and the call is skipped when the pointer
   * has not moved from the anchor.
   */
  public final void rotateSelectionTo(float x, float y) {
    double angleChange;

    if (!editor.context.getSelectionOverlay().hasSelection()) {
      return;
    }

    if (editor.selection.anchor != null && (editor.selection.anchor.x != x || editor.selection.anchor.y != y)) {
      Point2f centre = editor.context.getSelectionOverlay().getPivotPoint();
      double oldAngle = GeometryUtils.getAngle(centre, editor.selection.anchor, 0d, false);
      double newAngle = GeometryUtils.getAngle(centre, new Point2f(x, y), 0d, false);
      angleChange = newAngle - oldAngle;
      for (int i = 0; i < editor.context.getSelectionOverlay().getSelectedNodes().size(); i++) {
        Atom selAtom = (Atom) editor.context.getSelectionOverlay().getSelectedNodes().get(i);
        // Positions are rebuilt from each atom's stored angle plus the change, not from its
        // current position, so the stored angle must match where the atom lies relative to the
        // pivot.
        double atomAngle = selAtom.getAngle() + angleChange;
        selAtom.setAngle(atomAngle);
        if (AppSettings.drawingRotateAtoms.value) {
          double atomRotation = selAtom.getRotation() - angleChange;
          // The atom's own rotation turns the opposite way and is wrapped into 0 to 2π; for
          // example 0.2 minus 0.5 gives about 5.98.
          while (atomRotation < 0.0) {
            atomRotation += 2.0 * Math.PI;
          }
          while (atomRotation > 2.0 * Math.PI) {
            atomRotation -= 2.0 * Math.PI;
          }
          selAtom.setRotation(atomRotation);
        }
        float distToSelAtom = centre.distance(selAtom.getPosition2D());
        // The y term is subtracted, so angles grow toward smaller y; for example distance 2 at
        // angle π/2 from (0,0) puts the atom at (0,-2).
        selAtom.setPosition(centre.x + (float) Math.cos(atomAngle) * distToSelAtom, centre.y - (float) Math.sin(atomAngle) * distToSelAtom);
        Iterator looper = selAtom.getArcs().iterator();
        while (looper.hasNext()) {
          Arc arc = (Arc) looper.next();
          // Arcs follow their atom with the same stored-angle rule and the same change.
          double arcAngle = arc.getAngle() + angleChange;
          arc.setAngle(arcAngle);
          float distToSelArc = centre.distance(arc.getPosition2D());
          arc.setPosition(centre.x + (float) Math.cos(arcAngle) * distToSelArc, centre.y - (float) Math.sin(arcAngle) * distToSelArc);
        }
      }
      for (int i = 0; i < editor.context.getSelectionOverlay().getSelectedShapes().size(); i++) {
        GraphicShape shape = (GraphicShape) editor.context.getSelectionOverlay().getSelectedShapes().get(i);
        shape.rotate(angleChange, centre);
      }
      editor.context.refreshView();
      editor.context.repaintAll();
      editor.selection.anchor.x = x;
      editor.selection.anchor.y = y;
    }
  }

  /**
   * Scales atoms and shapes from a pivot, using the mean of the two factors as the uniform factor;
   * for example 2 and 1 give 1.5. With execute set, the command is recorded and null is returned.
   * Otherwise it is still applied to the model but returned unrecorded for the caller to handle.
   */
  public final Command scaleSelection(float scaleFactorX, float scaleFactorY, ArrayList selectedAtoms, ArrayList selectedShapes, boolean execute) {
    ScaleCommand cmd;
    float scaleFactor = (scaleFactorX + scaleFactorY) / 2.0F;
    // Both lists null means copies of all atoms and shapes, with the pivot at the minimum corner
    // of their bounds.
    if (selectedAtoms == null && selectedShapes == null) {
      selectedAtoms = new ArrayList(editor.atoms);
      selectedShapes = new ArrayList(editor.shapes);
    }
    Rectangle2D bbox = GeometryUtils.getDocumentBounds(selectedAtoms, null, selectedShapes, false);
    Point2f pivot = new Point2f((float) bbox.getMinX(), (float) bbox.getMinY());
    // If only the atom list is null, the bounds are taken without atoms, then the document's own
    // atom list is used and the pivot moves to the origin.
    if (selectedAtoms == null) {
      selectedAtoms = editor.atoms;
      pivot = new Point2f(0f, 0f);
    }
    if (selectedShapes == null) {
      selectedShapes = editor.shapes;
    }
    // Unit factors return null before any command is built, though the bounds have already been
    // computed.
    if (scaleFactorX == 1.0F && scaleFactorY == 1.0F) {
      return null;
    }
    cmd = new ScaleCommand(editor.context, scaleFactorX, scaleFactorY, scaleFactor, 2, pivot, selectedAtoms, selectedShapes);
    cmd.execute();
    if (execute) {
      editor.context.getHistoryManager().add(cmd, true);
    }
    editor.context.refreshView();
    editor.context.repaintAll();
    if (execute) {
      return null;
    }
    return cmd;
  }

  /**
   * Scales the fragment's atoms about its centre point directly, with z scaled by the mean factor,
   * and returns a matching ScaleCommand that is neither executed nor recorded. For example pivot
   * (0,0), atom (2,3,1) and factors 2 and 1 give (4,3,1.5). A null fragment or unit factors return
   * null.
   */
  public final ScaleCommand scaleFragment(float scaleFactorX, float scaleFactorY, Molecule frag) {
    ScaleCommand cmd;
    float scaleFactor = (scaleFactorX + scaleFactorY) / 2.0F;
    if (frag == null) {
      return null;
    }
    if (scaleFactorX == 1.0F && scaleFactorY == 1.0F) {
      return null;
    }
    Point2f pivot = GeometryUtils.toPoint2f(frag.getCenterPoint());
    Iterator atomIterator = frag.getAtoms().iterator();
    while (atomIterator.hasNext()) {
      Atom atom = (Atom) atomIterator.next();
      float dX = atom.getPosition().x - pivot.x;
      float dY = atom.getPosition().y - pivot.y;
      float dZ = atom.getPosition().z;
      atom.setPosition(pivot.x + dX * scaleFactorX, pivot.y + dY * scaleFactorY, dZ * scaleFactor);
    }
    cmd = new ScaleCommand(editor.context, scaleFactorX, scaleFactorY, scaleFactor, 2, pivot, frag.getAtoms(), new ArrayList(0));
    return cmd;
  }

  /**
   * Live resize of the selection box; nothing is recorded. It needs a selection and a saved
   * maximum corner. Handle 2 stretches from the saved minimum corner and handle 1 from the saved
   * maximum; any other handle scales nothing but still normalizes shapes and updates the bounds.
   */
  public final void stretchSelection(float x, float y, boolean ratio) {
    if (!editor.context.getSelectionOverlay().hasSelection() || editor.context.getSelectionOverlay().getSavedMax() == null) {
      return;
    }
    double xScaleFactor, yScaleFactor, scaleFactor;
    if (editor.context.getSelectionOverlay().getActiveHandle() == 2) {
      double origWidth = editor.context.getSelectionOverlay().getMaxPoint().x - editor.context.getSelectionOverlay().getSavedMin().x;
      double origHeight = editor.context.getSelectionOverlay().getMaxPoint().y - editor.context.getSelectionOverlay().getSavedMin().y;
      // Mode 2 stretches the current box away from the saved start corner, so each event scales
      // only by its own step. The new extent is floored at 2 units. For example, with origWidth
      // 10, a start x of 0 and a pointer at 25, xScaleFactor is 2.5. A zero extent is unscaled.
      xScaleFactor = origWidth == 0.0 ? 1.0 : Math.max(x - editor.context.getSelectionOverlay().getSavedMin().x, 2.0F) / origWidth;
      yScaleFactor = origHeight == 0.0 ? 1.0 : Math.max(y - editor.context.getSelectionOverlay().getSavedMin().y, 2.0F) / origHeight;
      scaleFactor = (xScaleFactor + yScaleFactor) / 2.0;
      if (origWidth == 0.0) {
        scaleFactor = yScaleFactor;
      } else if (origHeight == 0.0) {
        scaleFactor = xScaleFactor;
      }
      if (xScaleFactor == 1.0 && yScaleFactor == 1.0) {
        return;
      }
      // Keeping the ratio uses the smaller factor on both axes; for example 2.5 and 1.2 both
      // become 1.2.
      if (ratio) {
        xScaleFactor = yScaleFactor = scaleFactor = Math.min(xScaleFactor, yScaleFactor);
      }
      Iterator atomIterator = editor.context.getSelectionOverlay().getSelectedNodes().iterator();
      while (atomIterator.hasNext()) {
        Atom atom = (Atom) atomIterator.next();
        float dX = atom.getPosition().x - editor.context.getSelectionOverlay().getSavedMin().x;
        float dY = atom.getPosition().y - editor.context.getSelectionOverlay().getSavedMin().y;
        float dZ = atom.getPosition().z;
        atom.setPosition(editor.context.getSelectionOverlay().getSavedMin().x + (float) (dX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMin().y + (float) (dY * yScaleFactor),
                (float) (dZ * scaleFactor));
      }
      Iterator shapeIterator = editor.context.getSelectionOverlay().getSelectedShapes().iterator();
      while (shapeIterator.hasNext()) {
        GraphicShape shape = (GraphicShape) shapeIterator.next();
        Point2f startPt = shape.getStartPoint();
        Point2f endPt = shape.getEndPoint();
        float startDX = startPt.x - editor.context.getSelectionOverlay().getSavedMin().x;
        float startDY = startPt.y - editor.context.getSelectionOverlay().getSavedMin().y;
        shape.setStartPoint(new Point2f(editor.context.getSelectionOverlay().getSavedMin().x + (float) (startDX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMin().y + (float) (startDY * yScaleFactor)));
        float endDX = endPt.x - editor.context.getSelectionOverlay().getSavedMin().x;
        float endDY = endPt.y - editor.context.getSelectionOverlay().getSavedMin().y;
        shape.setEndPoint(new Point2f(editor.context.getSelectionOverlay().getSavedMin().x + (float) (endDX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMin().y + (float) (endDY * yScaleFactor)));
      }
    } else if (editor.context.getSelectionOverlay().getActiveHandle() == 1) {
      // Handle 1 mirrors handle 2: the saved maximum stays fixed and the current minimum gives the
      // extent, with the same 2-unit floor. For example saved max x 20, min x 10 and pointer x 5
      // give 15/10 = 1.5. Here a zero extent does not override the uniform factor.
      double origWidth = editor.context.getSelectionOverlay().getSavedMax().x - editor.context.getSelectionOverlay().getMinPoint().x;
      double origHeight = editor.context.getSelectionOverlay().getSavedMax().y - editor.context.getSelectionOverlay().getMinPoint().y;
      xScaleFactor = origWidth == 0.0 ? 1.0 : Math.max(editor.context.getSelectionOverlay().getSavedMax().x - x, 2.0F) / origWidth;
      yScaleFactor = origHeight == 0.0 ? 1.0 : Math.max(editor.context.getSelectionOverlay().getSavedMax().y - y, 2.0F) / origHeight;
      scaleFactor = (xScaleFactor + yScaleFactor) / 2.0;
      if (xScaleFactor == 1.0 && yScaleFactor == 1.0) {
        return;
      }
      if (ratio) {
        xScaleFactor = yScaleFactor = scaleFactor = Math.min(xScaleFactor, yScaleFactor);
      }
      Iterator atomIterator = editor.context.getSelectionOverlay().getSelectedNodes().iterator();
      while (atomIterator.hasNext()) {
        Atom atom = (Atom) atomIterator.next();
        float dX = editor.context.getSelectionOverlay().getSavedMax().x - atom.getPosition().x;
        float dY = editor.context.getSelectionOverlay().getSavedMax().y - atom.getPosition().y;
        float dZ = atom.getPosition().z;
        atom.setPosition(editor.context.getSelectionOverlay().getSavedMax().x - (float) (dX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMax().y - (float) (dY * yScaleFactor),
                (float) (dZ * scaleFactor));
      }
      Iterator shapeIterator = editor.context.getSelectionOverlay().getSelectedShapes().iterator();
      while (shapeIterator.hasNext()) {
        GraphicShape shape = (GraphicShape) shapeIterator.next();
        Point2f startPt = shape.getStartPoint();
        Point2f endPt = shape.getEndPoint();
        float startDX = editor.context.getSelectionOverlay().getSavedMax().x - startPt.x;
        float startDY = editor.context.getSelectionOverlay().getSavedMax().y - startPt.y;
        shape.setStartPoint(new Point2f(editor.context.getSelectionOverlay().getSavedMax().x - (float) (startDX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMax().y - (float) (startDY * yScaleFactor)));
        float endDX = editor.context.getSelectionOverlay().getSavedMax().x - endPt.x;
        float endDY = editor.context.getSelectionOverlay().getSavedMax().y - endPt.y;
        shape.setEndPoint(new Point2f(editor.context.getSelectionOverlay().getSavedMax().x - (float) (endDX * xScaleFactor),
                editor.context.getSelectionOverlay().getSavedMax().y - (float) (endDY * yScaleFactor)));
      }
    }
    Iterator shapeIterator = editor.context.getSelectionOverlay().getSelectedShapes().iterator();
    while (shapeIterator.hasNext()) {
      GraphicShape shape = (GraphicShape) shapeIterator.next();
      if (shape.getMode() == InteractionMode.MODE_G || shape.getMode() == InteractionMode.MODE_I) {
        shape.normalize();
      }
    }
    // Updating the overlay bounds makes the next event measure from the box just produced.
    editor.context.getSelectionOverlay().updateBounds();
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * With nothing picked, adds a new atom of the canvas state's element at the point. A picked item
   * must be an Atom; if its symbol differs, the symbol is changed and recorded. The same symbol
   * records nothing, but the view is still refreshed.
   */
  public final void placeAtom(float x, float y) {
    if (editor.selection.getPickedItem() == null) {
      AddAtomCommand cmd = new AddAtomCommand(editor.context, new Atom(editor.context.getCanvasState().getElementSymbol(), x, y));
      cmd.execute();
      editor.context.getHistoryManager().add(cmd, true);
    } else if (!((Atom) editor.selection.getPickedItem()).getSymbol().equals(editor.context.getCanvasState().getElementSymbol())) {
      Atom atom = (Atom) editor.selection.getPickedItem();
      // The command is built before the change and recordAfter is called after it, so it captures
      // both states; it is not executed because the symbol is already set.
      ChangeSymbolCommand reattach = new ChangeSymbolCommand(editor.context, atom);
      atom.setSymbol(editor.context.getCanvasState().getElementSymbol(), null, true);
      reattach.recordAfter();
      editor.context.getHistoryManager().add(reattach, true);
    }
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * Adds the canvas state's value step to the picked atom's mass offset. Repeated steps on the
   * same atom fold into the top MassOffsetCommand, which is popped when the net delta returns to
   * zero, as with +1 then -1. An atom with a null key always starts a new command.
   */
  public final void adjustMassOffset() {
    if (editor.selection.getPickedItem() == null) {
      return;
    }
    Atom atom = (Atom) editor.selection.getPickedItem();
    Command cmd = (Command) editor.context.getHistoryManager().getUndoStack().peek();
    if (cmd != null && cmd instanceof MassOffsetCommand) {
      if (atom.getKey() != null && ((MassOffsetCommand) cmd).getAtomKey().equals(atom.getKey())) {
        MassOffsetCommand dragCmd = (MassOffsetCommand) cmd;
        dragCmd.addDelta(editor.context.getCanvasState().getValueStep());
        if (dragCmd.getDelta() == 0) {
          editor.context.getHistoryManager().getUndoStack().pop();
        }
      } else {
        editor.context.getHistoryManager().add(new MassOffsetCommand(editor.context, atom, editor.context.getCanvasState().getValueStep()), true);
      }
    } else {
      editor.context.getHistoryManager().add(new MassOffsetCommand(editor.context, atom, editor.context.getCanvasState().getValueStep()), true);
    }
    // The atom's offset is changed on every path, after the history bookkeeping, because the
    // recorded commands are not executed.
    atom.setMassOffset((atom.getMassOffset() + editor.context.getCanvasState().getValueStep()));
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /**
   * A positive value step moves the picked atom's state from 1 to 2 to 4; a zero or negative step
   * moves it back from 4 to 2 to 1. At either end, and for states not listed, nothing is recorded
   * or repainted.
   */
  public final void cycleAtomState() {
    if (editor.selection.getPickedItem() == null) {
      return;
    }
    Atom atom = (Atom) editor.selection.getPickedItem();
    AtomState oldState = atom.getAtomState();
    AtomState newState = oldState;
    if (editor.context.getCanvasState().getValueStep() > 0) {
      switch (oldState) {
        case ATOM_STATE_1: {
          newState = AtomState.ATOM_STATE_2;
          break;
        }
        case ATOM_STATE_2: {
          newState = AtomState.ATOM_STATE_4;
          break;
        }
        default:
          break;
      }
    } else {
      switch (oldState) {
        case ATOM_STATE_2: {
          newState = AtomState.ATOM_STATE_1;
          break;
        }
        case ATOM_STATE_4: {
          newState = AtomState.ATOM_STATE_2;
          break;
        }
        default:
          break;
      }
    }
    if (newState != oldState) {
      AtomStateCommand cmd = new AtomStateCommand(editor.context, atom, newState);
      cmd.execute();
      editor.context.getHistoryManager().add(cmd, true);
      editor.context.refreshView();
      editor.context.repaintAll();
    }
  }

  /**
   * Package-private entry point; passes 0 as the marker.
   */
  EditorActions(SketchDocument editorPanel) {
    this(editorPanel, (byte) 0);
  }

  /** Places a ring on the clicked atom as one undoable step. */
  public final void placeRing() {
    DocumentItem clicked = editor.selection.getPickedItem();
    // Any picked item other than an atom or a bond is ignored.
    if (!(clicked instanceof Atom) && !(clicked instanceof Bond)) {
      return;
    }
    RingType ringType = editor.context.getCanvasState().getRingType();
    // A picked bond gets the bond overload of AddChainCommand; either way the canvas state's ring
    // type is passed.
    AddChainCommand cmd = clicked instanceof Atom ? new AddChainCommand(editor.context, (Atom) clicked, ringType) : new AddChainCommand(editor.context, (Bond) clicked, ringType);
    cmd.execute();
    editor.context.getHistoryManager().add(cmd, true);
    editor.context.refreshView();
    editor.context.repaintAll();
  }

  /** Deletes the selected atoms (with their bonds) and shapes as one undoable step; cut names it a cut. */
  public final void eraseSelection(boolean cut) {
    if (!editor.context.getSelectionOverlay().hasSelection()) {
      return;
    }
    // The selected nodes and shapes are copied before clearSelection, so the command keeps its
    // items after the overlay is emptied; the bond list passed is empty.
    RemoveItemsCommand cmd = new RemoveItemsCommand(editor.context, new ArrayList(editor.context.getSelectionOverlay().getSelectedNodes()), new ArrayList(0), new ArrayList(editor.context.getSelectionOverlay().getSelectedShapes()));
    cmd.setDescription(cut ? "Cut" : "Deleted");
    // The selection is cleared before the command runs, so the overlay never refers to removed
    // items.
    editor.context.getSelectionOverlay().clearSelection(true);
    cmd.execute();
    editor.context.getHistoryManager().add(cmd, true);
    editor.context.refreshView();
    editor.context.repaintAll();
  }
}
