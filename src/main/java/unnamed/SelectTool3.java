package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Input controller that routes drags and releases through the hover update.
 */
public final class SelectTool3 extends InputController {
   public SelectTool3(SketcherApp context) {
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
      this.context.getViewSettings().clearSelection();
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
      this.context.getDocument().getGridController().updateHover(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), true, false, AppSettings.drawingSelectableBonds.value, false);
   }

   @Override
   protected final void onMouseEntered(MouseEvent event) {
      // A hovered bond becomes the selection, the hover is cleared, and the view returns to the
      // default mode.
      if(this.context.getDocument().getSelection().getSecondaryHandler() != null && this.context.getDocument().getSelection().getSecondaryHandler() instanceof Bond) {
         this.context.getDocument().getSelection().setPrimaryHandler(this.context.getDocument().getSelection().getSecondaryHandler());
         this.context.getDocument().getSelection().setSecondaryHandler((ChemDocument)null);
         this.context.getPreferences().setHasSelection(true);
         this.context.getPreferences().setSelectionLocked(false);
         this.context.getViewSettings().setMode(this.context.getViewSettings().getTransformMode());
         this.context.repaintAll();
      } else if(!this.context.getDocument().getGridController().selectOrAddNode(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), null)) {
         this.onMouseMoved(event);
         if(!AppSettings.drawingRequireStartingAtom.value) {
            this.onMouseEntered(event);
         }
      }

      // The press is always handled after either branch, and the canvas then takes keyboard focus.
      this.context.getDocument().getGridController().resizeSelection(super.snapToGrid(event.getX()), super.snapToGrid(event.getY()), event.isShiftDown(), event.isAltDown());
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
