package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that draws a bond of fixed length from a start point, snapping its direction to 15-degree
 * steps.
 */
public final class DrawBondTool extends InputController {

   public DrawBondTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onDrag() {
      context.getDialogManager().setCursor(CursorManager.crosshairCursor);
   }

   @Override
   protected final void onExit() {
      context.getDocument().getSelection().setStartPoint((Point2f)null);
      context.getDocument().getSelection().setEndPoint(null, false);
      // Clears the hover marker as well, since pickAt in onMouseMoved may have set one.
      context.getPreferences().setPendingAction((Hover)null);
   }

   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      // A key change while drawing replays the pointer position so the modifier state is applied
      // immediately.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         onMouseReleased(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      }
   }

   @Override
   protected final void onKeyReleased(final KeyEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         onMouseReleased(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      }
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      onMouseMoved(e);
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         placeBond(e);
      } else {
         context.getDocument().getGridController()
                  .updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, true, false);
      }
      context.repaintAll();
   }

   private void placeBond(final MouseEvent e) {
      final Point2f start = context.getDocument().getSelection().getStartPoint();
      final Point2f end = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
      // Alt or Shift leaves the end point exactly under the pointer.
      if (!e.isAltDown() && !e.isShiftDown()) {
         // Length is fixed at half the bond length times the orbital multiplier; with 40 and 1.0
         // that gives 20.
         final float length = AppSettings.bondsLength.value / 2.0f * AppSettings.orbitalsLengthMultiplier.value;
         final double angle = GeometryUtils.getAngle(start, end, 0.0d, false);
         // snap the angle to the nearest multiple of 15 degrees
         final double section = angle % 0.2617993877991494;
         double newAngle = angle - section;
         if (section > 0.1308996938995747) {
            newAngle += 0.2617993877991494;
         }
         end.set(start.x + length * (float)Math.cos(newAngle), start.y - length * (float)Math.sin(newAngle));
      }
      context.getDocument().getSelection().setEndPoint(end, e.isShiftDown());
   }

   @Override
   protected final void onMouseEntered(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() == null) {
         Point2f start = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
         // Starting on an object anchors the bond at its reference point instead of the grid
         // point.
         if (context.getDocument().getSelection().getSecondaryHandler() != null) {
            // use the selected object for the start point
            start = GeometryUtils.toPoint2f(context.getDocument().getSelection().getSecondaryHandler().getPosition());
         }
         context.getDocument().getSelection().setStartPoint(start);
         // End equals start so nothing is drawn until the pointer moves.
         context.getDocument().getSelection().setEndPoint(start, e.isShiftDown());
      } else {
         placeBond(e);
         context.getDocument().getSelectionController().commitShape(null);
      }
   }

   @Override
   protected final void onMouseExitedEvent(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         onMouseEntered(e);
      }
   }

   @Override
   protected final void onPressFinished() {
      // unused
   }

}
