/*
 * Supplies the drag-source cursor for drags and, when a drag ends while a selection tool is
 * active, clears the dragged state and makes the canvas interactive again. Entering a drop target
 * shows the copy cursor when the drop action includes copy and the no-drop cursor otherwise.
 */
package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public final class DragCursorListener implements DragSourceListener {
	private final SketcherApp frame;

	public DragCursorListener(SketcherApp frame) {
		this.frame = frame;
	}

	/**
	 * The reset runs whether or not the drop succeeded, since it comes before the drop result is
	 * checked.
	 */
	public final void dragDropEnd(DragSourceDropEvent evt) {
		if (frame.getInteractionController().getMode() instanceof SelectionTool) {
			frame.getInteractionController().getSelectMode().clearDragged(false);
			frame.getWindowHost().getCanvas().setInteractive(true);
		}
		if (!evt.getDropSuccess()) {
			return;
		}
	}

	public final void dragEnter(DragSourceDragEvent drag) {
		DragSourceContext context = drag.getDragSourceContext();
		int dropAction = drag.getDropAction();
		// Bit test, so a combined action such as copy-or-move still counts as copy.
		if ((dropAction & DnDConstants.ACTION_COPY) != 0) {
			context.setCursor(DragSource.DefaultCopyDrop);
		} else {
			context.setCursor(DragSource.DefaultCopyNoDrop);
		}
	}

	public final void dragExit(DragSourceEvent event) {
	}

	public final void dragOver(DragSourceDragEvent event) {
	}

	public final void dropActionChanged(DragSourceDragEvent event) {
	}
}
