/*
 * Draws a shape between two grid-snapped points held as the selection's start and end. A first
 * press sets the start, moves and drags track the end, and a second press or a release commits the
 * shape through the sketch controller. Key presses and releases replay a drag, so Shift or Alt
 * reshape the preview at once. In bond, chain and ring modes, pressing on a hovered shape opens
 * its inline editor.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that draws a shape, arrow or stroke from a grid point and, in atom and fragment modes, snaps its
 * direction to 15-degree steps.
 */
public final class ShapeTool extends InputController {

   public ShapeTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      context.getCursorManager().setCursor(CursorManager.crosshairCursor);
   }

   @Override
   protected final void onModeExited() {
      // Dropping both points ends any drawing in progress, so coming back to the mode starts with
      // a fresh press.
      context.getDocument().getSelection().setStartPoint(null);
      context.getDocument().getSelection().setEndPoint(null, false);
   }

   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      // Keys matter only while a shape is being drawn; with no start point there is no preview to
      // redo.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         // The synthetic event carries the key event's modifiers, which is what updateEndPoint reads to
         // decide on snapping.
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
      // With no start point nothing is being drawn, so the pointer only hovers, and the shape
      // picked here is what a later press in these modes will edit.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         updateEndPoint(e);
      } else if (context.getCanvasState().getTool() == InteractionMode.BOND || context.getCanvasState()
               .getTool() == InteractionMode.CHAIN || context.getCanvasState().getTool() == InteractionMode.RING) {
         context.getDocument().getMouseHandler().selectShapeAt(snapToGrid(e.getX()), snapToGrid(e.getY()));
      }
      context.repaintAll();
   }

   private void updateEndPoint(final MouseEvent e) {
      final Point2f start = context.getDocument().getSelection().getStartPoint();
      final Point2f end = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
      // Angle snapping applies only in atom and fragment modes and is turned off by holding Alt or
      // Shift.
      if ((context.getCanvasState().getTool() == InteractionMode.ATOM || context.getCanvasState().getTool() == InteractionMode.FRAGMENT)
               && !e.isAltDown() && !e.isShiftDown()) {
         final float length = start.distance(end);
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
   protected final void onMousePressed(final MouseEvent e) {
      final InteractionMode mode = context.getCanvasState().getTool();
      if (context.getDocument().getSelection().getStartPoint() == null) {
         if ((mode == InteractionMode.BOND || mode == InteractionMode.CHAIN || mode == InteractionMode.RING)
                  && context.getDocument().getSelection().getPickedItem() != null) {
            final GraphicShape b = (GraphicShape)context.getDocument().getSelection().getPickedItem();
            context.getInlineEditController().openEditorFor(b, true);
            return;
         } else if (mode == InteractionMode.RING) {
            context.getDocument().getSelection()
                     .setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
            context.getDocument().getSelection()
                     .setEndPoint(new Point2f(snapToGrid(e.getX()) + 5f, snapToGrid(e.getY()) + 5f), e.isShiftDown());
            if (!context.getDocument().getSketchController().commitShape(null)) {
               return;
            }
         } else {
            // Other modes put both start and end on the press point and wait for the release or a
            // second press to commit.
            context.getDocument().getSelection()
                     .setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
            context.getDocument().getSelection()
                     .setEndPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())), e.isShiftDown());
            return;
         }
      } else {
         updateEndPoint(e);
         // Bond, chain and ring modes stop here after a commit; any other mode falls through to
         // open the editor on the new shape.
         if (context.getDocument().getSketchController().commitShape(null)) {
            if (mode == InteractionMode.BOND || mode == InteractionMode.CHAIN || mode == InteractionMode.RING) {
               return;
            }
         } else {
            return;
         }
      }
      // The shape just created is the last of the shapes list; a text, shape or field item gets
      // its editor.
      context.getInlineEditController()
               .openEditorFor(
                        (GraphicShape)context.getDocument().getShapes()
                                 .get(context.getDocument().getShapes().size() - 1), false);
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      // A release while drawing counts as the committing press, so press, drag and release draw a
      // shape in one gesture.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         onMousePressed(e);
      }
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

}
