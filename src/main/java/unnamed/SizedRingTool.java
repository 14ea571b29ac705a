/*
 * Tracks the hover at grid-snapped pointer positions. On a press it either hands a picked bond to
 * the bond tool as the anchor or selects or adds a node there, then shows the chain preview from
 * the press point. The mode replays a move on entry so the hover is right before the pointer
 * moves, and it clears the selection on exit.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The ring sized by the pointer: a press on an atom starts it, and the mode's start and drags
 * update the hover.
 */
public final class SizedRingTool extends InputController {
   public SizedRingTool(SketcherApp context) {
      super(context);
   }

   @Override
   protected final void onModeEntered() {
      // A synthetic mouse move is replayed at the current mouse location when the mode is
      // chosen, so hover tracking starts at once. Nothing happens when the location is null.
      Point point;
      if((point = this.getMouseLocation()) != null) {
         this.onMouseMoved(new MouseEvent(this.context.getWindowHost().getCanvas(), MouseEvent.MOUSE_MOVED, -1L, 0, point.x, point.y, 1, false));
      }

   }

   @Override
   protected final void onModeExited() {
      this.context.getInteractionController().clearSelection();
   }

   @Override
   protected final void onMouseDragged(MouseEvent event) {
      this.onMouseMoved(event);
   }

   @Override
   protected final void onDoubleClick() {
   }

   @Override
   protected final void onMouseMoved(MouseEvent event) {
      // The only flag taken from a setting is drawingSelectableBonds; the other flags are fixed
      // for this mode.
      this.context.getDocument().getMouseHandler().updateHover(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), true, false, AppSettings.drawingSelectableBonds.value, false);
   }

   @Override
   protected final void onMousePressed(MouseEvent event) {
      // A picked bond becomes the anchor and stops being the picked item, the selection is marked
      // present and unlocked, and control passes to the bond tool.
      if(this.context.getDocument().getSelection().getPickedItem() != null && this.context.getDocument().getSelection().getPickedItem() instanceof Bond) {
         this.context.getDocument().getSelection().setAnchorItem(this.context.getDocument().getSelection().getPickedItem());
         this.context.getDocument().getSelection().setPickedItem(null);
         this.context.getCanvasState().setHasSelection(true);
         this.context.getCanvasState().setSelectionLocked(false);
         this.context.getInteractionController().setMode(this.context.getInteractionController().getBondTool());
         this.context.repaintAll();
      } else if(!this.context.getDocument().getMouseHandler().selectOrAddNode(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), null)) {
         this.onMouseMoved(event);
         if(!AppSettings.drawingRequireStartingAtom.value) {
            this.onMousePressed(event);
         }
      }

      this.context.getDocument().getMouseHandler().updateChainPreview(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), event.isShiftDown(), event.isAltDown());
      // Focus goes to the canvas so that the following key events reach it.
      this.context.getWindowHost().getCanvas().requestFocusInWindow();
   }

   @Override
   protected final void onMouseReleased(MouseEvent event) {
   }

   @Override
   protected final void onKeyPressed(KeyEvent event) {
   }

   @Override
   protected final void onKeyReleased(KeyEvent event) {
   }
}
