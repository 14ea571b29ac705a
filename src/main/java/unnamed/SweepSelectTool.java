/*
 * Selects by sweeping. While the selection overlay is empty, dragging flips the selected flag of
 * each item picked under the pointer. Releasing then hands the selected atoms and bonds to the
 * overlay, or only updates the hover when nothing is selected. Releasing always ends the document
 * selection, passing whether Shift was down.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public final class SweepSelectTool extends InputController {

   /**
    * Holds the item flipped last. It stays set while the drag stays on that item and is reset to
    * null over empty space, so each pass over an item flips it once.
    */
   private DocumentItem lastBond;

   public SweepSelectTool(final SketcherApp context) {
      super(context);
      lastBond = null;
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
      if (!context.getSelectionOverlay().hasSelection()) {
         context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false,
               false, true);
         final DocumentItem o = context.getDocument().getSelection().getPickedItem();
         if (o != null) {
            if (o != lastBond) {
               // toggle each object only once while the pointer stays on it
               o.setSelected(!o.isSelected());
               lastBond = o;
            }
         } else {
            lastBond = null;
         }
      }
   }

   @Override
   protected final void onMouseMoved(final MouseEvent e) {
      if (!context.getSelectionOverlay().hasSelection()) {
         context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, true, true, true);
      } else {
         // When the overlay already holds a selection, moves only repaint and no hover is tracked.
         context.repaintAll();
      }
   }

   @Override
   protected final void onMousePressed(final MouseEvent e) {
      // unused
   }

   @Override
   protected final void onMouseReleased(final MouseEvent e) {
      if (!context.getSelectionOverlay().hasSelection()) {
         final ArrayList<GraphicShape> bonds = new ArrayList<>();
         final ArrayList<Atom> atoms = new ArrayList<>();
         // Only atoms and bonds already marked selected are handed to the selection overlay.
         for (final Atom a : (ArrayList<Atom>)context.getDocument().getAtoms()) {
            if (a.isSelected()) {
               atoms.add(a);
            }
         }
         // The flag is checked here as it is for atoms, so an item swept over twice, and flipped
         // back, is left out.
         for (final GraphicShape b : (ArrayList<GraphicShape>)context.getDocument().getSelectedBonds()) {
            if (b.isSelected()) {
               bonds.add(b);
            }
         }

         // With nothing selected, the release acts as an ordinary hover update at the snapped
         // pointer.
         if (bonds.isEmpty() && atoms.isEmpty()) {
            context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, true,
                  true, true);
         } else {
            context.getSelectionOverlay().setSelection(atoms, bonds);
         }
      }
      context.getDocument().getSelection().setFinished(e.isShiftDown());
   }

   @Override
   protected final void onDoubleClick() {
      // unused
   }

   @Override
   protected final void onModeEntered() {
      // unused
   }
}
