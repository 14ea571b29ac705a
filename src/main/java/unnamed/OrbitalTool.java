/*
 * Draws an orbital as a two-point shape. The first press, or the picked item's position when there
 * is one, fixes the start point in the document's selection, and moving or dragging then moves the
 * end point. Unless Alt or Shift is held, the end point is held at a fixed length from the start
 * and its angle is snapped. A second press, or a release while the start point is set, fixes the
 * end and commits the shape through the sketch controller.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that draws an orbital of fixed length from a start point, snapping its direction to 15-degree
 * steps.
 */
public final class OrbitalTool extends InputController {

   public OrbitalTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      context.getCursorManager().setCursor(CursorManager.crosshairCursor);
   }

   /**
    * Clears the start point, end point and pending action, so a half-drawn orbital does not carry
    * over into another mode.
    */
   @Override
   protected final void onModeExited() {
      context.getDocument().getSelection().setStartPoint(null);
      context.getDocument().getSelection().setEndPoint(null, false);
      context.getCanvasState().setPendingAction(null);
   }

   /**
    * Replays a drag at the current pointer location, with this key event's modifiers. Pressing Alt
    * or Shift then turns the snapping off at once, without moving the mouse.
    */
   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         onMouseDragged(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      }
   }

   @Override
   protected final void onKeyReleased(final KeyEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         onMouseDragged(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      }
   }

   @Override
   protected final void onMouseDragged(final MouseEvent e) {
      onMouseMoved(e);
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         updateEndPoint(e);
      } else {
         context.getDocument().getMouseHandler()
                  .updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, true, false);
      }
      context.repaintAll();
   }

   /**
    * Example with a bond length of 40 and a multiplier of 1: the length is 20. A raw angle of 0.5
    * rad leaves a remainder of 0.2382, which is more than half a step. The angle then rounds up to
    * 0.5236 (30 degrees). With Alt or Shift held, the end stays at the snapped pointer position.
    */
   private void updateEndPoint(final MouseEvent e) {
      final Point2f start = context.getDocument().getSelection().getStartPoint();
      final Point2f end = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
      if (!e.isAltDown() && !e.isShiftDown()) {
         final float length = AppSettings.bondsLength.value / 2.0f * AppSettings.orbitalsLengthMultiplier.value;
         final double angle = GeometryUtils.getAngle(start, end, 0.0d, false);
         // snap the angle to the nearest multiple of 15 degrees
         final double section = angle % 0.2617993877991494;
         double newAngle = angle - section;
         if (section > 0.1308996938995747) {
            newAngle += 0.2617993877991494;
         }
         // The sine is subtracted because screen y grows downward, so positive angles point up.
         end.set(start.x + length * (float)Math.cos(newAngle), start.y - length * (float)Math.sin(newAngle));
      }
      context.getDocument().getSelection().setEndPoint(end, e.isShiftDown());
   }

   /**
    * With no start point, start and end are the same point. Otherwise this press finishes the
    * orbital.
    */
   @Override
   protected final void onMousePressed(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() == null) {
         Point2f start = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
         if (context.getDocument().getSelection().getPickedItem() != null) {
            // use the selected object for the start point
            start = GeometryUtils.toPoint2f(context.getDocument().getSelection().getPickedItem().getPosition());
         }
         context.getDocument().getSelection().setStartPoint(start);
         context.getDocument().getSelection().setEndPoint(start, e.isShiftDown());
      } else {
         updateEndPoint(e);
         context.getDocument().getSketchController().commitShape(null);
      }
   }

   /**
    * A release during a drawing finishes it at the release point, so press, drag and release draws
    * an orbital in one gesture.
    */
   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() != null) {
         onMousePressed(e);
      }
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

}
