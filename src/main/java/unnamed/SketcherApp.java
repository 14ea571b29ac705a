package unnamed;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.vecmath.Point2f;

/**
 * The singleton through which the controllers and models of the application
 * are accessed.
 */
public final class SketcherApp {

    /**
     * The one instance of gui to be shared by all.
     */
    private static final SketcherApp INSTANCE = new SketcherApp();

    private OverlayManager overlayManager;

    /**
     * The undo history.
     */
    private HistoryManager historyManager;

    private CanvasState canvasState;

    /**
     * The active tool mode.
     */
    private InteractionController interactionController;

    private final ToolBarManager toolBarManager;

    /**
     * The status bar controller.
     */
    private final SessionInfo statusBar;

    /**
     * The internal frame for the editor.
     */
    final WindowHost windowHost;

    private InlineEditController inlineEditController;

    /**
     * The sketch document.
     */
    private SketchDocument document;

    /**
     * The selection overlay.
     */
    private final SelectionOverlay selectionOverlay;

    private PasteHandler pasteHandler;

    private FileUtil fileUtil;

    private CursorManager cursorManager;

    /**
     * Accessor for the singular instance of the GUI.
     * 
     * @return the singleton gui instance
     */
    public static SketcherApp getInstance() {
        return SketcherApp.INSTANCE;
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SketcherApp() {
        // These four are created in the constructor; every other component is created only in
        // initialize, and the getters return null until it has run.
        this.selectionOverlay = new SelectionOverlay(this);
        this.toolBarManager = new ToolBarManager(this);
        this.windowHost = new WindowHost(this);
        this.statusBar = new SessionInfo();
    }

    /**
     * Create all of the app instances and bind them in terms of dependent
     * control and view
     */
    public final void initialize() {
        // The document is created first because the components built after it may reach it through
        // this app.
        this.document = new SketchDocument(this);
        this.historyManager = new HistoryManager(this);
        this.overlayManager = new OverlayManager(this);
        this.canvasState = new CanvasState();
        // The select mode set by the InteractionController constructor already sets the cursor.
        this.cursorManager = new CursorManager(this);
        this.interactionController = new InteractionController(this);
        this.inlineEditController = new InlineEditController(this);
        this.pasteHandler = new PasteHandler(this);
        this.fileUtil = new FileUtil(this);
    }

    /**
     * Mark the document canvas as changed
     */
    public final void refreshView() {
        canvasState.setDirty(true);
    }

    /**
     * Settle all drawables, flag the page sides that items extend past and
     * start the layout animation
     */
    @SuppressWarnings("unchecked")
    public final void settleObjects() {
        for (final GraphicShape shape : (ArrayList<GraphicShape>) this.document.getShapes()) {
            shape.normalize();
        }
        final SketcherApp app = this;

        // Index 0 is north, 1 west, 2 south, 3 east, set when any item lies past that page edge.
        // West and east are exclusive for each item, as are north and south.
        final boolean[] active = new boolean[4];
        for (final Atom ptr : (ArrayList<Atom>) app.document.getAtoms()) {
            if (ptr.getPosition().x < 0.0F) {
                active[1] = true;// west
            } else if (ptr.getPosition().x > AppSettings.pageWidth.value) {
                active[3] = true;// east
            }
            if (ptr.getPosition().y < 0.0F) {
                active[0] = true;// north
            } else if (ptr.getPosition().y > AppSettings.pageHeight.value) {
                active[2] = true;// south
            }
        }

        // Shapes are checked by their extent, min against 0 and max against the page size, while
        // atoms are checked by position only.
        for (final GraphicShape ptr : (ArrayList<GraphicShape>) app.document.getShapes()) {
            final Point2f min = ptr.getTopLeft();
            final Point2f max = ptr.getBottomRight();
            if (min.x < 0.0F) {
                active[1] = true;// west
            } else if (max.x > AppSettings.pageWidth.value) {
                active[3] = true;// east
            }
            if (min.y < 0.0F) {
                active[0] = true;// north
            } else if (max.y > AppSettings.pageHeight.value) {
                active[2] = true;// south
            }
        }
        app.windowHost.getOverlayPanel().setOutside(active);

        // start the animation
        new Animation(app.document.getAtoms(), app.document.getBonds()).start();
        if (app.selectionOverlay.hasSelection()) {
            app.selectionOverlay.updateBounds();
        }
    }

    /**
     * Holds the sketch model with all the data for the main sketcher context
     * 
     * @return the document instance
     */
    public final SketchDocument getDocument() {
        return this.document;
    }

    public final PasteHandler getPasteHandler() {
        return this.pasteHandler;
    }

    public final CursorManager getCursorManager() {
        return this.cursorManager;
    }

    public final FileUtil getFileUtil() {
        return this.fileUtil;
    }

    /**
     * Undo/Redo model.
     * 
     * @return the command storage
     */
    public final HistoryManager getHistoryManager() {
        return this.historyManager;
    }

    /**
     * @return the selection overlay
     */
    public final SelectionOverlay getSelectionOverlay() {
        return this.selectionOverlay;
    }

    public final CanvasState getCanvasState() {
        return this.canvasState;
    }

    /**
     * Status bar
     * 
     * @return the status bar view
     */
    public final SessionInfo getStatusBar() {
        return this.statusBar;
    }

    /**
     * @return the host of the window components
     */
    public final WindowHost getWindowHost() {
        return this.windowHost;
    }

    public final InteractionController getInteractionController() {
        return this.interactionController;
    }

    public final InlineEditController getInlineEditController() {
        return this.inlineEditController;
    }

    public final ToolBarManager getToolBarManager() {
        return this.toolBarManager;
    }

    public final OverlayManager getOverlayManager() {
        return this.overlayManager;
    }

    /**
     * Update the overlay manager and repaint the main panel
     */
    public final void repaintAll() {
        // Nothing is repainted until the panel exists, so calls made during startup are ignored.
        if (windowHost.getInternalFrame() != null) {
            overlayManager.updateVisibility();
            windowHost.getInternalFrame().repaint();
        }
    }

    /**
     * Show the main window and the visible tool-bar frames.
     */
    public final void showAll() {
        // The tool-bar frames are shown when they are built; they appear with the main frame.
        windowHost.getFrame().setVisible(true);
    }

    /**
     * Request that this window is activated and focused.
     */
    public final void activateWindow() {
        try {
            if (windowHost.getInternalFrame() == null) {
                return;
            }
            // Selecting the internal frame is done only on Linux; a veto is printed and the
            // activation continues.
            if (AppSettings.osLinux.value) {
                try {
                    windowHost.getInternalFrame()
                            .setSelected(true);
                } catch (final PropertyVetoException e) {
                    e.printStackTrace();
                }
            }
            if (windowHost.getDesktopPane() != null
                    && windowHost.getDesktopPane().getDesktopManager() != null) {
                windowHost.getDesktopPane().getDesktopManager()
                        .activateFrame(windowHost.getInternalFrame());
            }

            if (windowHost.getCanvas() == null) {
                return;
            }
            windowHost.getCanvas().requestFocus();
        } catch (final Exception e) {
            // activation failures are ignored
        }
    }

    /**
     * Enable the undo and redo buttons depending on the stored history
     */
    public final void updateUndoState() {
        historyManager.setUndoEnabled(!this.historyManager.getUndoStack()
                .isEmpty());
        historyManager.setRedoEnabled(!this.historyManager.getRedoStack()
                .isEmpty());
        toolBarManager.getEditActions().update();
    }

    /**
     * Show how many days remain until this copy expires.
     */
    public final void showExpirationDialog() {
        final long todayMillis = Calendar.getInstance().getTimeInMillis();
        // The setting is read as an epoch time in milliseconds; a non-numeric value throws
        // NumberFormatException.
        final long expirationMillis = Long.parseLong(AppSettings.isotopeHalfLife.value) - todayMillis;
        // Integer division truncates toward zero: 1.9 days left shows as 1, and anything under one
        // day shows the "today" text. A past date gives a negative count.
        final long daysUntilExpiration = expirationMillis / (1000 * 60 * 60 * 24);
        final String message;
        if (daysUntilExpiration == 0) {
            message = "<font face=\""
                    + AppSettings.systemFont
                    + "\">This copy of Sketcher expires today. You may purchase an activation code at <a href=\"http://www.sketcher.example\">www.sketcher.example</a>.";
        } else {
            message = "<font face=\""
                    + AppSettings.systemFont
                    + "\">This copy of Sketcher expires in "
                    + daysUntilExpiration
                    + " days. You may purchase an activation code at <a href=\"http://www.sketcher.example\">www.sketcher.example</a>.";
        }
        final JButton buyNowButton = new JButton("Purchase");
        buyNowButton.addActionListener(new BuyNowListener(this));
        final JButton enterButton = new JButton("Activate Sketcher");
        enterButton.addActionListener(new OpenDialogAction(this));
        final DialogBase dlg;
        final AppFrame container = AppFrame.NOTICE;
        dlg = new DialogBase("Expiration Date", message);
        final SketcherApp gui = this;
        final ErrorDialog panel = new ErrorDialog(container, dlg, gui
                .getWindowHost().getFrame(), new JButton[] { enterButton,
                        buyNowButton });
        panel.show();
    }

    /**
     * Show the notice of a failed licence check, with buttons to activate or purchase.
     */
    public final void showActivationNotice(final DialogBase notice) {
        final JButton enterButton = new JButton("Activate");
        enterButton.addActionListener(new OpenDialogAction(this));
        final JButton buyNowButton = new JButton("Purchase");
        buyNowButton.addActionListener(new BuyNowListener(this));
        new ErrorDialog(AppFrame.NOTICE, notice, windowHost.getFrame(), new JButton[] {
                enterButton, buyNowButton }).show();
    }

    /** Fills the canvas context menu with the actions that apply to the current state. */
    public static void fillMenu(javax.swing.JPopupMenu menu) {
        final SketcherApp app = getInstance();
        final RenderCanvas canvas = app.getWindowHost().getCanvas();
        // The picked object's dialog opens through the comma shortcut of the current mode.
        if (app.getDocument().getSelection().getPickedItem() != null)
            menu.add("Properties...").addActionListener(e -> app.getInteractionController().getMode().handleKeyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_COMMA, ',')));
        if (app.getSelectionOverlay().hasSelection())
            menu.add("Delete").addActionListener(e -> app.getDocument().getEditController().eraseSelection(false));
        final javax.swing.JMenuItem undo = menu.add("Undo"), redo = menu.add("Redo");
        undo.setEnabled(app.getHistoryManager().isUndoEnabled());
        undo.addActionListener(e -> { app.getHistoryManager().undo(); app.refreshView(); app.repaintAll(); });
        redo.setEnabled(app.getHistoryManager().isRedoEnabled());
        redo.addActionListener(e -> { app.getHistoryManager().redo(); app.refreshView(); app.repaintAll(); });
        menu.add("Select All").addActionListener(e -> app.getToolBarManager().getEditActions().getSelectAllAction().perform());
    }
}
