package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

/**
 * Tool that starts a bond or chain at a grid point and, in atom and fragment modes, snaps its
 * direction to 15-degree steps.
 */
public final class SnapBondTool extends InputController {

   public SnapBondTool(final SketcherApp context) {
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
   }

   @Override
   protected final void onKeyPressed(final KeyEvent e) {
      // Pressing or releasing a key while a bond is in progress replays the current pointer
      // position, so Shift and Alt take effect at once without moving the mouse.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         final Point mouse = getMouseLocation();
         // The synthetic event carries the key event's modifiers, which is what placeBond reads to
         // decide on snapping.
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
      } else if (context.getPreferences().getTool() == InteractionMode.BOND || context.getPreferences()
               .getTool() == InteractionMode.CHAIN || context.getPreferences().getTool() == InteractionMode.RING) {
         // With no start point yet, bond, chain and ring modes only highlight the object under the
         // snapped pointer.
         context.getDocument().getGridController().selectPointAt(snapToGrid(e.getX()), snapToGrid(e.getY()));
      }
      context.repaintAll();
   }

   private void placeBond(final MouseEvent e) {
      final Point2f start = context.getDocument().getSelection().getStartPoint();
      final Point2f end = new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY()));
      // Snapping is skipped while Alt or Shift is held, leaving the end point free.
      if ((context.getPreferences().getTool() == InteractionMode.ATOM || context.getPreferences().getTool() == InteractionMode.FRAGMENT)
               && !e.isAltDown() && !e.isShiftDown()) {
         // The dragged length is kept; only the direction is rounded.
         final float length = start.distance(end);
         final double angle = GeometryUtils.getAngle(start, end, 0.0d, false);
         // snap the angle to the nearest multiple of 15 degrees
         final double section = angle % 0.2617993877991494;
         double newAngle = angle - section;
         if (section > 0.1308996938995747) {
            newAngle += 0.2617993877991494;
         }
         // Y is subtracted because screen coordinates grow downward.
         end.set(start.x + length * (float)Math.cos(newAngle), start.y - length * (float)Math.sin(newAngle));
      }
      context.getDocument().getSelection().setEndPoint(end, e.isShiftDown());
   }

   @Override
   protected final void onMouseEntered(final MouseEvent e) {
      final InteractionMode mode = context.getPreferences().getTool();
      if (context.getDocument().getSelection().getStartPoint() == null) {
         // Over an existing bond in these modes, that bond is handed to the palette instead of
         // starting a new one.
         if ((mode == InteractionMode.BOND || mode == InteractionMode.CHAIN || mode == InteractionMode.RING)
                  && context.getDocument().getSelection().getSecondaryHandler() != null) {
            final Bond2 b = (Bond2)context.getDocument().getSelection().getSecondaryHandler();
            context.getToolPalette().selectObject(b, true);
            return;
         } else if (mode == InteractionMode.RING) {
            context.getDocument().getSelection()
                     .setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
            // A ring needs a start and end apart, so the end is set 5 units off the start and
            // applied at once.
            context.getDocument().getSelection()
                     .setEndPoint(new Point2f(snapToGrid(e.getX()) + 5f, snapToGrid(e.getY()) + 5f), e.isShiftDown());
            if (!context.getDocument().getSelectionController().commitShape(null)) {
               return;
            }
         } else {
            context.getDocument().getSelection()
                     .setStartPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())));
            context.getDocument().getSelection()
                     .setEndPoint(new Point2f(snapToGrid(e.getX()), snapToGrid(e.getY())), e.isShiftDown());
            return;
         }
      } else {
         placeBond(e);
         if (context.getDocument().getSelectionController().commitShape(null)) {
            if (mode == InteractionMode.BOND || mode == InteractionMode.CHAIN || mode == InteractionMode.RING) {
               return;
            }
         } else {
            return;
         }
      }
      // The shape just created is the last of the shapes list; a text, shape or field item gets
      // its editor.
      context.getToolPalette()
               .selectObject(
                        (Bond2)context.getDocument().getShapes()
                                 .get(context.getDocument().getShapes().size() - 1), false);
   }

   @Override
   protected final void onMouseExitedEvent(final MouseEvent e) {
      // A release only completes the gesture when a start point exists.
      if (context.getDocument().getSelection().getStartPoint() != null) {
         onMouseEntered(e);
      }
   }

   @Override
   protected final void onPressFinished() {
      // unused
   }

}
