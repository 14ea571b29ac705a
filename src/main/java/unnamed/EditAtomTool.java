package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Tool that opens an atom edit for the atom picked under the pointer.
 */
public final class EditAtomTool extends InputController {

   public EditAtomTool(final SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onDrag() {
      // unused
   }

   @Override
   protected final void onExit() {
      context.getViewSettings().clearHighlights();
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
   protected final void onMouseReleased(final MouseEvent e) {
      // unused
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      context.getDocument().getGridController().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, false,
            false);
   }

   @Override
   protected final void onMouseEntered(final MouseEvent e) {
      if (context.getDocument().getSelection().getSecondaryHandler() != null) {
         // The picked object is assumed to be an Atom; pickAt here is called to pick atoms only.
         final Atom a = (Atom)context.getDocument().getSelection().getSecondaryHandler();
         final AtomEditCommand edit = new AtomEditCommand(context, a);
         edit.prepare();
         // Running the edit opens the atom's form; its OK records the change, so it is undoable.
         edit.execute();
         context.repaintAll();
      }
   }

   @Override
   protected final void onMouseExitedEvent(final MouseEvent e) {
      // unused
   }

   @Override
   protected final void onPressFinished() {
      // unused
   }

}
