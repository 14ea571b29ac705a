package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * implements DropTargetListener to provide drag-and-drop service and maintain
 * appropriate mouse cursor state.
 *
 */
public final class TransferDropListener implements DropTargetListener {

	/**
	 * The order sets preference: findSupportedFlavor returns the first listed flavor the
	 * transferable supports.
	 */
	private static final DataFlavor[] flavors = new DataFlavor[] { ClipboardImporter.iclFlavor, ClipboardImporter.molFlavor, ClipboardImporter.smilesFlavor, ClipboardImporter.slnFlavor, ClipboardImporter.inchiFlavor, ClipboardImporter.rosdalFlavor,
			ClipboardImporter.imageFlavor, ClipboardImporter.pngFlavor, ClipboardImporter.gifFlavor, ClipboardImporter.jpegFlavor, ClipboardImporter.tiffFlavor, ClipboardImporter.ppmFlavor, ClipboardImporter.msBmpFlavor, ClipboardImporter.bmpFlavor,
			ClipboardImporter.pdfFlavor, ClipboardImporter.xPdfFlavor, ClipboardImporter.pictFlavor, ClipboardImporter.plainTextFlavor, ClipboardImporter.unicodeTextFlavor, ClipboardImporter.fileListFlavor, ClipboardImporter.uriListFlavor,
			ClipboardImporter.urlFlavor };

	private Cursor savedCursor;
	private final Component component;
	private final SketcherApp host;

	/**
	 * <p>Constructor for TransferDropListener.</p>
	 *
	 * @param host a {@link unnamed.SketcherApp} object.
	 */
	public TransferDropListener(final SketcherApp host) {
		this.host = host;
		component = host.getWindowHost().getFrame();
	}

	/**
	 * if the dragged data is acceptable, the cursor is set accordingly.
	 * Otherwise, the cursor is set to the "No Drop" appearance to discourage
	 * the user from dropping data that we can't handle.
	 *
	 * @param dtde the fired DropTargetDragEvent
	 */
	@Override
	public final void dragEnter(final DropTargetDragEvent dtde) {
		// Keeps the cursor in use before the drag so dragExit and drop can restore it.
		savedCursor = component.getCursor();
		if (isAcceptable(dtde)) {
			component.setCursor(cursorFor(true, dtde.getDropAction()));
			// Always accepts as a copy, whatever action the user asked for.
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			component.setCursor(cursorFor(false, dtde.getDropAction()));
			dtde.rejectDrag();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void dragOver(final DropTargetDragEvent dtde) {
	}

	/**
	 * when the drop event occurs, the data is passed to ClipboardImporter to be
	 * interpreted as the appropriate document content.
	 *
	 * @param dtde the fired DropTargetDropEvent
	 */
	@Override
	public final void drop(final DropTargetDropEvent dtde) {
		// Checks again at drop time because the data can differ from what dragEnter saw.
		if (findSupportedFlavor(dtde.getTransferable()) == null) {
			dtde.rejectDrop();
		} else {
			try {
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				ClipboardImporter.pasteFlavor(host, dtde.getTransferable(), findSupportedFlavor(dtde.getTransferable()));
				dtde.dropComplete(true);
			} catch (Throwable tr) {
				tr.printStackTrace();
				dtde.dropComplete(false);
			}
		}
		// Restores the cursor whether the drop was accepted, rejected or failed.
		component.setCursor(savedCursor);
	}

	/** {@inheritDoc} */
	@Override
	public final void dragExit(final DropTargetEvent dte) {
		component.setCursor(savedCursor);
	}

	/** {@inheritDoc} */
	@Override
	public final void dropActionChanged(final DropTargetDragEvent dtde) {
		if (isAcceptable(dtde)) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			dtde.rejectDrag();
		}
	}

	/**
	 * helper method to create the appropriate cursor.
	 *
	 * @param isAcceptable a boolean.
	 * @param dropAction a int.
	 * @return a {@link java.awt.Cursor} object.
	 */
	private static Cursor cursorFor(final boolean isAcceptable, final int dropAction) {
		switch (dropAction) {
			case DnDConstants.ACTION_COPY:
			case DnDConstants.ACTION_MOVE:
			case DnDConstants.ACTION_COPY_OR_MOVE:
			case DnDConstants.ACTION_NONE:
				// Move and none map to copy cursors because the drop is always treated as a copy.
				return isAcceptable ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop;
			case DnDConstants.ACTION_LINK:
				return isAcceptable ? DragSource.DefaultLinkDrop : DragSource.DefaultLinkNoDrop;
			default:
				// Unknown actions give null, which makes setCursor fall back to the parent's
				// cursor.
				return null;
		}
	}

	/**
	 * helper method to determine if the drag event should be accepted.
	 *
	 * @param dtde the fired DropTargetDragEvent
	 */
	private boolean isAcceptable(final DropTargetDragEvent dtde) {
		DataFlavor f = findSupportedFlavor(dtde.getTransferable());
		return f != null;
	}

	/**
	 * helper method to search for available transferDataFlavors for this
	 * software.
	 *
	 * @param t the relevant transferable object.
	 */
	private static DataFlavor findSupportedFlavor(final Transferable t) {
		for (DataFlavor f : flavors) {
			if (t.isDataFlavorSupported(f)) {
				return f;
			}
		}
		return null;
	}

}
