package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Input controller that routes drags and releases through the hover update.
 */
public final class SelectTool3 extends InputController {
   public SelectTool3(ChemDoodleApp context) {
      super(context);
   }

   @Override
   protected final void onDrag() {
      // A drag is replayed as a synthetic mouse move (event id 503) at the current mouse location,
      // so hover tracking continues while dragging. Nothing happens when the location is null.
      Point point;
      if((point = this.getMouseLocation()) != null) {
         this.onMouseMoved(new MouseEvent(this.context.getWindowHost().getCanvas(), 503, -1L, 0, point.x, point.y, 1, false));
      }

   }

   @Override
   protected final void onExit() {
      this.context.getViewSettings().restore();
   }

   @Override
   protected final void onMouseReleased(MouseEvent event) {
      this.onMouseMoved(event);
   }

   @Override
   protected final void onPressFinished() {
   }

   @Override
   protected final void onMouseMoved(MouseEvent event) {
      // Coordinates are snapped to the grid before hover is updated; bond selectability follows
      // the drawing preference.
      this.context.getDocument().getDrawingHelper().updateHover(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), true, false, AppPreferences.drawingSelectableBonds.value, false);
   }

   @Override
   protected final void onMouseEntered(MouseEvent event) {
      // A hovered bond becomes the selection, the hover is cleared, and the view returns to the
      // default mode.
      if(this.context.getDocument().getView().getHoveredItem() != null && this.context.getDocument().getView().getHoveredItem() instanceof Bond) {
         this.context.getDocument().getView().setSelectedItem(this.context.getDocument().getView().getHoveredItem());
         this.context.getDocument().getView().setHoveredItem((ChemDocument)null);
         this.context.getDocument().getView().getSelectionState().setActive(true);
         this.context.getDocument().getView().getSelectionState().setPending(false);
         this.context.getViewSettings().setMode(this.context.getViewSettings().getDefaultMode());
         this.context.repaintAll();
      } else if(!this.context.getDocument().getDrawingHelper().tryPickAt(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), null)) {
         this.onMouseMoved(event);
         if(!AppPreferences.drawingRequireStartingAtom.value) {
            this.onMouseEntered(event);
         }
      }

      // The press is always handled after either branch, and the canvas then takes keyboard focus.
      this.context.getDocument().getDrawingHelper().handlePress(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), event.isShiftDown(), event.isAltDown());
      this.context.getWindowHost().getCanvas().requestFocusInWindow();
   }

   @Override
   protected final void onMouseExitedEvent(MouseEvent event) {
   }

   @Override
   protected final void onKeyPressed(KeyEvent event) {
   }

   @Override
   protected final void onKeyReleased(KeyEvent event) {
   }
}
