/*
 * Connects the canvas to the clipboard and to drag and drop, and places pasted molecules and
 * shapes. A static block maps platform clipboard names to importer flavors when the class loads:
 * the enhanced metafile on Windows, PICT and PDF on macOS. The constructor puts install on the
 * event queue; install adds a drop target, a drag-out capture that becomes a system drag once the
 * pointer leaves the canvas, and a clipboard listener that keeps Paste enabled only when a
 * readable format is present. pasteFragments copies the given content, moves the copies by one
 * offset, runs and records a PasteCommand, and leaves the copies selected in select mode.
 */
package unnamed;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

public final class PasteHandler {

    // registers the native clipboard formats for the platform
    static {
        // The default map is a SystemFlavorMap in the standard JDK, which the cast needs. Each
        // name is mapped both ways: flavor to native for writing to the clipboard and native to
        // flavor for reading it.
        final SystemFlavorMap systemFlavorMap = (SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap();
        if (AppSettings.osWindows.value) {
            systemFlavorMap.addUnencodedNativeForFlavor(ClipboardImporter.emfFlavor, "ENHMETAFILE");
            systemFlavorMap.addFlavorForUnencodedNative("ENHMETAFILE", ClipboardImporter.emfFlavor);
        }
        if (AppSettings.osMac.value) {
            systemFlavorMap.addUnencodedNativeForFlavor(ClipboardImporter.pictFlavor, "com.apple.pict");
            systemFlavorMap.addFlavorForUnencodedNative("com.apple.pict", ClipboardImporter.pictFlavor);
            systemFlavorMap.addUnencodedNativeForFlavor(ClipboardImporter.xPdfFlavor, "com.adobe.pdf");
            systemFlavorMap.addFlavorForUnencodedNative("com.adobe.pdf", ClipboardImporter.xPdfFlavor);
        }
    }
    private final SketcherApp context;
    /**
     * Counts pastes placed with neither a mouse position nor a selection; each step moves the
     * content another 20 units down and right from the origin, and the count drops back to 1
     * before the content would pass the page edge.
     */
    private int offsetStep = 0;

    public PasteHandler(final SketcherApp context) {
        this.context = context;
        // The window is built after this handler; the canvas is wired once it exists.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                install();
            }
        });
    }

    /**
     * Makes the canvas a drop target and the start of the drag-out capture of the selection; a
     * selection dragged past the canvas goes on as a system drag. The Paste controls follow the
     * clipboard from now on.
     */
    private void install() {
        final RenderCanvas canvas = this.context.getWindowHost().getCanvas();
        new DropTarget(canvas, DnDConstants.ACTION_COPY, new TransferDropListener(this.context), true);
        // The capture listens to the canvas itself (added below), and the drag listener reads and
        // resets its dragged, captured, snapshot and overlay fields.
        final ScreenCapture capture = new ScreenCapture(this.context, MouseEvent.BUTTON3);
        final DragGestureRecognizer recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(canvas, DnDConstants.ACTION_COPY, null);
        canvas.addMouseListener(new MouseAdapter() {
            // Cleared on each press so that a press can start at most one system drag.
            public void mousePressed(final MouseEvent e) {
                capture.captured = false;
            }
        });
        canvas.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(final MouseEvent e) {
                // A system drag starts only while the capture is tracking a drag, none has started
                // since the press, and the pointer is outside the canvas.
                if (capture.dragged && !capture.captured && !canvas.contains(e.getPoint())) {
                    // Flags and the overlay are cleared before startDrag, so later drag events of
                    // the same press find captured set and start no second drag.
                    capture.captured = true;
                    capture.dragged = false;
                    capture.snapshot = null;
                    capture.overlay.setImage(null);
                    capture.overlay.setVisible(false);
                    canvas.setInteractive(false);
                    new DragEventWithFallback(recognizer, DnDConstants.ACTION_COPY, e.getPoint(), java.util.Arrays.asList(e), e).startDrag(DragSource.DefaultCopyDrop,
                            new ChemTransferable(PasteHandler.this.context), new DragCursorListener(PasteHandler.this.context));
                }
            }
        });
        canvas.addMouseListener(capture);
        canvas.addMouseMotionListener(capture.getTracker());
        Toolkit.getDefaultToolkit().getSystemClipboard().addFlavorListener(new FlavorListener() {
            public void flavorsChanged(final FlavorEvent e) {
                updateEnabledState();
            }
        });
        // Sets the Paste controls for the clipboard as it is at install time, since the listener
        // only fires on later changes.
        updateEnabledState();
    }

    /**
     * The menu bar and the format tool bar are each checked for null, as either may not be built
     * yet; a control that does not exist is skipped and the other is still updated.
     */
    public final void updateEnabledState() {
        final boolean pasteAvailable = ClipboardManager.getInstance().readFormats().hasFormats();
        if (this.context.getWindowHost().getFrame().getJMenuBar() != null) {
            EditActions.paste.setEnabled(pasteAvailable);
        }
        if (this.context.getToolBarManager().getFormatToolBar() != null) {
            this.context.getToolBarManager().getFormatToolBar().getPasteButton().setEnabled(pasteAvailable);
        }
    }

    /**
     * fragments must hold Molecules and objects GraphicShapes, as the loops cast them. With both
     * empty the method returns before touching history, selection or mode.
     */
    public final void pasteFragments(final ArrayList fragments, final ArrayList objects) {
        if (fragments.isEmpty() && objects.isEmpty()) {
            return;
        }
        final Rectangle2D bounds = GeometryUtils.getBounds(fragments, objects, true);
        final Point2f point2f;
        // centre on the mouse, else offset from the selection, else step diagonally from the origin
        // Asked once, as the mouse may leave the canvas between two queries.
        final Point mousePosition = this.context.getWindowHost().getCanvas().getMousePosition();
        if (mousePosition != null) {
            // Centres the content on the pointer in model units. Example: scale 2, pointer at
            // (200, 100), bounds minX 10 and width 40 give x = 100 − 10 − 20 = 70, so the centre
            // moves from 30 to 100, the pointer's model x.
            point2f = new Point2f((float) mousePosition.x / (float) AppSettings.scale.value - (float) bounds.getMinX() - (float) bounds.getWidth() / 2.0f, (float) mousePosition.y / (float) AppSettings.scale.value - (float) bounds.getMinY() - (float) bounds.getHeight() / 2.0f);
        } else if (this.context.getSelectionOverlay().hasSelection()) {
            final Rectangle2D selectionBounds = this.context.getSelectionOverlay().getBounds();
            // Puts the content's centre half a selection width plus 20 right of the selection's
            // centre, and likewise down. Example: selection minX 100, width 60, centre 130, and
            // content centre 50 give x = 30 + 80 + 20 = 130, so the centre lands at 180, 20 past
            // the selection's right edge at 160.
            point2f = new Point2f((float) (selectionBounds.getCenterX() - selectionBounds.getMinX() + selectionBounds.getCenterX() - bounds.getCenterX()) + 20.0f, (float) (selectionBounds.getCenterY() - selectionBounds.getMinY() + selectionBounds.getCenterY() - bounds.getCenterY()) + 20.0f);
        } else {
            // Puts the content's top-left corner at offsetStep × 20 on both axes. Example: page
            // width 500, content width 450 and step 3 give 450 + 60 > 500, so the step resets to 1
            // and the left edge lands at 20.
            ++this.offsetStep;
            final Rectangle2D bounds2;
            if ((bounds2 = GeometryUtils.getBounds(fragments, objects, true)).getWidth() + this.offsetStep * 20 > AppSettings.pageWidth.value) {
                this.offsetStep = 1;
            }
            if (bounds2.getHeight() + this.offsetStep * 20 > AppSettings.pageHeight.value) {
                this.offsetStep = 1;
            }
            point2f = new Point2f((float) (-bounds2.getMinX()) + this.offsetStep * 20, (float) (-bounds2.getMinY()) + this.offsetStep * 20);
        }
        // Only the copies are moved and added; the passed lists and their objects keep their
        // positions. copiedAtoms gathers every pasted atom for the selection made at the end.
        final ArrayList<Molecule> copiedFragments = new ArrayList<Molecule>(fragments.size());
        final ArrayList<Atom> copiedAtoms = new ArrayList<Atom>();
        for (final Molecule fragment : (ArrayList<Molecule>) fragments) {
            final Molecule copy;
            (copy = fragment.copy()).translate(point2f.x, point2f.y);
            copiedFragments.add(copy);
            copiedAtoms.addAll(copy.getAtoms());
        }
        final ArrayList<GraphicShape> copiedObjects = new ArrayList<GraphicShape>(objects.size());
        for (final GraphicShape object : (ArrayList<GraphicShape>) objects) {
            final GraphicShape copy;
            if ((copy = object.copy()) instanceof Draggable) {
                final Draggable original = (Draggable) object;
                final Draggable draggableCopy = (Draggable) copy;
                // re-attach the copy to the pasted counterparts of its attached atoms
                for (final Atom atom : original.getStartAtoms()) {
                    final int index;
                    // copiedFragments was filled in the same order as fragments, so this index
                    // names the copy of the attached atom's molecule. The lookup relies on a copy
                    // listing its atoms in the same order as its source.
                    if ((index = fragments.indexOf(atom.getDocumentObject())) != -1) {
                        // Attaches the copy to the atom at the original atom's place in the pasted
                        // fragment. Atoms whose fragment was not pasted are dropped.
                        draggableCopy.getStartAtoms().add((Atom) copiedFragments.get(index).getAtoms().get(atom.getDocumentObject().getAtoms().indexOf(atom)));
                    }
                }
                // End atoms are remapped the same way as start atoms; those whose molecule is not
                // among the pasted fragments are dropped.
                for (final Atom atom : original.getEndAtoms()) {
                    final int index;
                    if ((index = fragments.indexOf(atom.getDocumentObject())) != -1) {
                        draggableCopy.getEndAtoms().add((Atom) copiedFragments.get(index).getAtoms().get(atom.getDocumentObject().getAtoms().indexOf(atom)));
                    }
                }
            }
            // Shapes are moved by the same offset as the fragments so attached shapes stay on
            // their atoms.
            copy.translate(point2f.x, point2f.y, false);
            copiedObjects.add(copy);
        }
        this.context.refreshView();
        final PasteCommand action;
        (action = new PasteCommand(this.context, copiedFragments, copiedObjects)).execute();
        this.context.getHistoryManager().add(action, true);
        // The pasted atoms and shapes become the selection so they can be moved at once, which is
        // why select mode and its button follow.
        this.context.getSelectionOverlay().setSelection(copiedAtoms, copiedObjects);
        this.context.getInteractionController().setMode(this.context.getInteractionController().getSelectMode());
        this.context.getToolBarManager().getFunctionToolBar().getSelectButton().setSelected(true);
        this.context.repaintAll();
    }
}
