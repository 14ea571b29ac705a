/*
 * A chain-drawing tool that tracks its progress through the selection's start point. With no start
 * set, moves update the hover and a press on a picked atom starts the chain there. Once a start is
 * set, moves either suggest the next point of a free path or snap the end point, and a press or
 * release finishes the drag. Key events replay a move at the mouse position so modifier changes
 * show at once. Leaving the mode clears the start, end and path.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

public final class ChainTool extends InputController {

   public ChainTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      // unused
   }

   @Override
   protected final void onModeExited() {
      // Clearing the start point returns the tool to its first stage for the next time it is
      // entered.
      context.getDocument().getSelection().setStartPoint(null);
      context.getDocument().getSelection().setEndPoint(null, false);
      context.getDocument().getSelection().setChainPath(null);
   }

   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      final Point mouse = getMouseLocation();
      // The synthetic move event carries the key event's modifiers, so Shift and Alt held on the
      // keyboard reach the same handling as a real move.
      onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      context.repaintAll();
   }

   @Override
   protected final void onKeyReleased(final KeyEvent e) {
      final Point mouse = getMouseLocation();
      onMouseMoved(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiers(), mouse.x, mouse.y, 1, false));
      context.repaintAll();
   }

   @Override
   protected final void onMouseDragged(final MouseEvent e) {
      // Drags use the move handling, so the preview follows the pointer while a button is held.
      onMouseMoved(e);
   }

   private void updateEndPoint(final MouseEvent e) {
      final Point2f start = context.getDocument().getSelection().getStartPoint();
      final Point2f end = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
      // Angle snapping applies only when the current tool is ATOM and neither Alt nor Shift is
      // held. Otherwise the snapped pointer itself is the end point.
      if (context.getCanvasState().getTool() == InteractionMode.ATOM && !e.isAltDown() && !e.isShiftDown()) {
         final float length = start.distance(end);
         final double angle = GeometryUtils.getAngle(start, end, 0.0d, false);
         // snap the angle to the nearest multiple of 15 degrees
         final double section = angle % 0.2617993877991494;
         double newAngle = angle - section;
         // A remainder above half a step (7.5 degrees) rounds up. For example, 20 degrees leaves 5
         // and snaps to 15, while 25 degrees leaves 10 and snaps to 30.
         if (section > 0.1308996938995747) {
            newAngle += 0.2617993877991494;
         }
         // The pointer's distance from the start is kept; only the direction is snapped.
         end.set(start.x + length * (float)Math.cos(newAngle), start.y - length * (float)Math.sin(newAngle));
      }
      context.getDocument().getSelection().setEndPoint(end, e.isShiftDown());
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      // With no start point the chain has not begun, so only the hover is tracked.
      if (context.getDocument().getSelection().getStartPoint() == null) {
         context.getDocument().getMouseHandler()
                  .updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, false, false);
      } else {
         if (context.getCanvasState().getChainMode() == ChainMode.RANDOM) {
            context.getDocument().getMouseHandler()
                     .suggestNextPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
         } else {
            updateEndPoint(e);
         }
      }
      context.repaintAll();
   }

   @Override
   protected final void onMousePressed(final MouseEvent e) {
      if (context.getDocument().getSelection().getStartPoint() == null) {
         if (context.getDocument().getSelection().getPickedItem() != null) {
            // The picked item must be an Atom here, since it is cast without a check.
            final Atom a = (Atom)context.getDocument().getSelection().getPickedItem();
            a.setHighlighted(true);
            a.setHovered(false);
            // The start is the atom's own 2D position rather than the pointer, so the chain begins
            // exactly on the atom.
            context.getDocument().getSelection().setStartPoint(a.getPosition2D());
            if (context.getCanvasState().getChainMode() == ChainMode.RANDOM) {
               // The chain path starts and ends on the atom until the pointer moves.
               final ChainPath tool = new ChainPath(context.getDocument().getSelection().getStartPoint(), new Point2f(0, 0));
               tool.setEndPoint(context.getDocument().getSelection().getStartPoint(), true);
               context.getDocument().getSelection().setChainPath(tool);
            }
            context.getDocument().getSelection()
                     .setEndPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())), e.isShiftDown());
         } else {
            // With nothing picked, a node is selected or added. When that returns false, the move
            // refreshes the pick, and unless a starting atom is required the press runs again to
            // begin from the picked atom.
            if (!context.getDocument().getMouseHandler()
                     .selectOrAddNode(snapToGrid(e.getX()), snapToGrid(e.getY()), null)) {
               onMouseMoved(e);
               if (!AppSettings.drawingRequireStartingAtom.value) {
                  onMousePressed(e);
               }
            }
         }
      } else {
         // The final end point is set before finishing, so finishSelectionDrag works from the
         // pointer's position and Shift state.
         updateEndPoint(e);
         context.getDocument().getSketchController().finishSelectionDrag(e.isShiftDown());
      }
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      // A release while a start point is set is handled as a press, so a drag from an atom ends
      // where the button is released. The move afterwards refreshes the display at that point.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         onMousePressed(e);
      }
      onMouseMoved(e);
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

}
