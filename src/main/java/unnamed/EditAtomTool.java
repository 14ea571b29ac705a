/*
 * Input mode for editing atoms: each mouse move updates hover at the grid-snapped pointer
 * position. A press over a picked item treats that item as an Atom, runs an AtomEditCommand on it
 * and repaints. Leaving the mode clears the highlights that hovering left behind.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public final class EditAtomTool extends InputController {

   public EditAtomTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      // unused
   }

   @Override
   protected final void onModeExited() {
      context.getInteractionController().clearHighlights();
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
      // unused
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, false,
            false);
   }

   @Override
   protected final void onMousePressed(final MouseEvent e) {
      if (context.getDocument().getSelection().getPickedItem() != null) {
         // The cast assumes the picked item is an Atom; any other picked type would throw
         // ClassCastException.
         final Atom a = (Atom)context.getDocument().getSelection().getPickedItem();
         final AtomEditCommand edit = new AtomEditCommand(context, a);
         edit.prepare();
         // Running the edit opens the atom's form; its OK records the change, so it is undoable.
         edit.execute();
         context.repaintAll();
      }
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      // unused
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

}
