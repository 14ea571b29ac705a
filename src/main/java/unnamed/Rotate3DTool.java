/*
 * Rotates the selected atoms in 3D around the selection's rotation center while the mouse is
 * dragged. onMousePressed captures the drag state and creates a Rotate3DCommand. Each
 * onMouseDragged turns the atoms by the pointer movement since the previous event, then refreshes
 * and animates their molecules. onMouseReleased clears the state and adds the command to history
 * if the pointer ended away from where it was pressed. AppSettings.rotationsUseQuarternians
 * chooses between a quaternion trackball and two fixed-axis rotation matrices, and the fields
 * shared by these handlers are only valid after a press with a non-empty selection.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

public final class Rotate3DTool extends InputController {

   /**
    * Divisor that turns pointer offsets into rotation amounts; set on press to 0.7 of the smaller
    * canvas side but at least 10, so an 800 by 600 canvas gives 420.
    */
   private float rotationScale;
   /**
    * Snapped press position, compared with the release position to decide whether anything moved.
    */
   private Point2f pressPoint;
   /**
    * Previous pointer position for the matrix mode; startX and startY play the same role in
    * quaternion mode.
    */
   private Point2f lastPoint;
   private Point3f centerPoint;
   private float startX, startY;
   /**
    * Four-element working arrays whose index 3 is the scalar part, as the matrix below reads it;
    * allocated on press and nulled on release.
    */
   private float[] currentQuat, previousQuat;
   private Rotate3DCommand rotateCommand;

   public Rotate3DTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      // A selection saved earlier is restored when none is active.
      if (!context.getSelectionOverlay().hasSelection()) {
         context.getSelectionOverlay().restoreSelection();
      }
      context.getCursorManager().setCursor(CursorManager.openHand3DCursor);
   }

   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      // unused
   }

   @Override
   protected final void onKeyReleased(final KeyEvent e) {
      // unused
   }

   @Override
   protected final void onMouseDragged(final MouseEvent e) {
      // Does nothing unless a transform is running with selected atoms; onMousePressed must have
      // set the fields first.
      if (context.getSelectionOverlay().hasSelection() && !context.getSelectionOverlay().getSelectedNodes().isEmpty()) {
         final float currentX = snapToGrid(e.getX());
         final float currentY = snapToGrid(e.getY());
         if (AppSettings.rotationsUseQuarternians.value) {
            clearArray(currentQuat);
            clearArray(previousQuat);
            // currentQuat is set to the identity (no movement) every event, so the composition below
            // reduces to previousQuat: the turn since the last event.
            TrackballMath.setQuaternion(currentQuat, 0.0f, 0.0f, 0.0f, 0.0f);
            // The trackball turn is built from the previous and current pointer positions, each
            // taken relative to the rotation center and divided by rotationScale.
            TrackballMath.setQuaternion(previousQuat, (startX - centerPoint.x) / rotationScale,
                     (startY - centerPoint.y) / rotationScale, (currentX - centerPoint.x) / rotationScale,
                     (currentY - centerPoint.y) / rotationScale);
            startX = currentX;
            startY = currentY;
            // combine both rotations into currentQuat
            final float[] scaledPrevious = new float[4];
            final float[] scaledCurrent = new float[4];
            final float[] crossed = new float[4];
            final float[] sum = new float[4];
            TrackballMath.copy(previousQuat, scaledPrevious);
            TrackballMath.scale(scaledPrevious, currentQuat[3]);
            TrackballMath.copy(currentQuat, scaledCurrent);
            TrackballMath.scale(scaledCurrent, previousQuat[3]);
            TrackballMath.cross(currentQuat, previousQuat, crossed);
            TrackballMath.add(scaledPrevious, scaledCurrent, sum);
            TrackballMath.add(crossed, sum, sum);
            // Quaternion product: the vector part is previous times current's scalar, plus current
            // times previous's scalar, plus current cross previous; the scalar part is the product
            // of the scalars minus the dot product of the vectors.
            sum[3] = previousQuat[3] * currentQuat[3]
                     - (previousQuat[0] * currentQuat[0] + previousQuat[1] * currentQuat[1] + previousQuat[2] * currentQuat[2]);
            currentQuat[0] = sum[0];
            currentQuat[1] = sum[1];
            currentQuat[2] = sum[2];
            currentQuat[3] = sum[3];
            // rotation matrix of the combined quaternion
            final float[] q = currentQuat;
            final float[] values = new float[16];
            // Standard rotation matrix of a unit quaternion with x, y, z, w in indices 0 to 3; the
            // fourth row and column stay as identity, so no translation is added.
            values[0] = 1.0f - 2.0f * (q[1] * q[1] + q[2] * q[2]);
            values[1] = 2.0f * (q[0] * q[1] - q[2] * q[3]);
            values[2] = 2.0f * (q[2] * q[0] + q[1] * q[3]);
            values[3] = 0.0f;
            values[4] = 2.0f * (q[0] * q[1] + q[2] * q[3]);
            values[5] = 1.0f - 2.0f * (q[2] * q[2] + q[0] * q[0]);
            values[6] = 2.0f * (q[1] * q[2] - q[0] * q[3]);
            values[7] = 0.0f;
            values[8] = 2.0f * (q[2] * q[0] - q[1] * q[3]);
            values[9] = 2.0f * (q[1] * q[2] + q[0] * q[3]);
            values[10] = 1.0f - 2.0f * (q[1] * q[1] + q[0] * q[0]);
            values[11] = 0.0f;
            values[12] = 0.0f;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 1.0f;
            final Matrix matrix = new Matrix(values, 4);
            for (final Atom atom : (ArrayList<Atom>)context.getSelectionOverlay().getSelectedNodes()) {
               // Each atom is offset from the center, with 0 as the fourth component, then rotated
               // and shifted back, so the center itself stays fixed.
               Matrix vec = new Matrix(new float[] { atom.getPosition().x - centerPoint.x,
                        atom.getPosition().y - centerPoint.y, atom.getPosition().z - centerPoint.z, 0.0f }, 4);
               vec = matrix.multiply(vec);
               atom.setPosition((float)vec.get(0, 0) + centerPoint.x, (float)vec.get(1, 0) + centerPoint.y,
                        (float)vec.get(2, 0) + centerPoint.z);
            }
         } else {
            final float dx = currentX - lastPoint.x;
            final float dy = currentY - lastPoint.y;
            // Horizontal motion turns about the y axis and vertical motion about the x axis, at
            // 1.3 radians per rotationScale pixels; with rotationScale 420, a 42-pixel move to the
            // right gives ay = -0.13.
            final float ay = -dx / rotationScale * 1.3f;
            final float ax = dy / rotationScale * 1.3f;
            Matrix m0 = new Matrix(new double[] { Math.cos(ay), 0.0d, Math.sin(ay), 0.0d, 1.0d, 0.0d, -Math.sin(ay),
                     0.0d, Math.cos(ay) }, 3);
            final Matrix m1 = new Matrix(new double[] { 1.0d, 0.0d, 0.0d, 0.0d, Math.cos(ax), -Math.sin(ax), 0.0d,
                     Math.sin(ax), Math.cos(ax) }, 3);
            for (final Atom a : (ArrayList<Atom>)context.getSelectionOverlay().getSelectedNodes()) {
               final ColumnVector vec = new ColumnVector(new float[] { a.getPosition().x - centerPoint.x,
                        a.getPosition().y - centerPoint.y, a.getPosition().z - centerPoint.z });
               // m1, the x-axis turn, is applied before m0, the y-axis turn.
               final Matrix newVec = m0.multiply(m1.multiply(vec));
               a.setPosition((float)newVec.get(0, 0) + centerPoint.x, (float)newVec.get(1, 0) + centerPoint.y,
                        (float)newVec.get(2, 0) + centerPoint.z);
            }
            lastPoint.set(currentX, currentY);
         }
         // The selected molecules are refreshed and settled after their atoms move.
         for (final Molecule molecule : (ArrayList<Molecule>)context.getSelectionOverlay().getSelectedLayers()) {
            molecule.refresh();
            final Animation animation = new Animation(molecule.getAtoms(), molecule.getBonds());
            animation.getDriver().start();
         }
         context.getSelectionOverlay().updateBounds();
         context.repaintAll();
      }
   }

   /**
    * Zeroes every entry in place, since the same arrays are reused for each drag event.
    */
   private static void clearArray(final float[] pointer) {
      for (int i = 0; i < pointer.length; i++) {
         pointer[i] = 0.0f;
      }
   }

   @Override
   protected final void onMousePressed(final MouseEvent e) {
      // The closed-hand cursor is shown on every press, even when nothing is selected.
      context.getCursorManager().setCursor(CursorManager.closedHand3DCursor);
      if (context.getSelectionOverlay().hasSelection() && !context.getSelectionOverlay().getSelectedNodes().isEmpty()) {
         rotateCommand = new Rotate3DCommand(context, context.getSelectionOverlay().getSelectedNodes());
         rotationScale = Math.max(10.0f, (float)Math.min(context.getWindowHost().getCanvas().getWidth(),
                  context.getWindowHost().getCanvas().getHeight()) * 0.7f);
         context.getSelectionOverlay().updatePivot();
         centerPoint = context.getSelectionOverlay().getRotationCenter();
         currentQuat = new float[4];
         previousQuat = new float[4];
         startX = snapToGrid(e.getX());
         startY = snapToGrid(e.getY());
         pressPoint = new Point2f(startX, startY);
         lastPoint = new Point2f(pressPoint);
      }
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      context.getCursorManager().setCursor(CursorManager.openHand3DCursor);
      if (context.getSelectionOverlay().hasSelection() && !context.getSelectionOverlay().getSelectedNodes().isEmpty()) {
         boolean moved = true;
         // Moved means the snapped release point differs from the press point, so a drag that ends
         // back at its start is not recorded.
         if (pressPoint.x == snapToGrid(e.getX()) && pressPoint.y == snapToGrid(e.getY())) {
            moved = false;
         }
         // The drag state is cleared on every release that had a selection, so getCenter returns
         // null between drags.
         rotationScale = 0;
         centerPoint = null;
         currentQuat = null;
         previousQuat = null;
         startX = startY = 0;
         if (moved) {
            // prepare runs only after the drag, once the atoms are in their final positions; the
            // description counts the selected atoms, as in "Rotated 5 atoms in 3D".
            rotateCommand.prepare();
            rotateCommand.setDescription(new StringBuilder("Rotated ")
                     .append(context.getSelectionOverlay().getSelectedNodes().size()).append(" atoms in 3D").toString());
            context.getHistoryManager().add(rotateCommand, true);
            context.repaintAll();
         }
         rotateCommand = null;
      }
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      // unused
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

   @Override
   protected final void onModeExited() {
      // unused
   }

   /**
    * Null before the first press and after each release that had a selection.
    */
   public final Point3f getCenter() {
      return centerPoint;
   }

}
