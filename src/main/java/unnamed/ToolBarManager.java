/*
 * Builds the floating tool bars as borderless internal frames on the window's desktop pane and
 * hands them to the rest of the application. buildToolBars needs the window host to exist and lays
 * frames out with createToolBarFrame, whose offset and maximum fields carry layout state from one
 * call to the next, so the call order sets each frame's place. Only the nine bars put in toolBars
 * are refreshed by updateToolBars; the three format panels are not. A hidden toggle in the shared
 * button group lets the app clear every tool selection.
 */
package unnamed;

import gui.swing.Sketcher;
import gui.swing.ToolBarHandle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public final class ToolBarManager {
    private int offsetX = 0;
    private int offsetY = 0;
    private int maxToolBarHeight = 0;
    private int maxLeftToolBarWidth = 0;
    private int maxBottomToolBarHeight = 0;
    private final SketcherApp editor;
    private final ButtonGroup buttonGroup;
    /**
     * Not placed in any bar here; since a ButtonGroup keeps one button selected, selecting this
     * one deselects every tool button in the group.
     */
    private final IconToggleButton defaultRadio;
    private BondToolBar bondToolBar;
    private ShapeToolBar shapeToolBar;
    private FormatToolBar formatToolBar;
    private FunctionToolBar functionToolBar;
    private RingToolBar ringToolBar;
    private StrokeToolBar strokeToolBar;
    private ArrowToolBar arrowToolBar;
    private OrbitalToolBar orbitalToolBar;
    private TextFormatPanel textAreaFormatPanel;
    private TextFormatPanel textFormatPanel;
    private LabelToolBar labelToolBar;
    private AtomLabelFormatPanel atomLabelFormatPanel;
    private JInternalFrame textAreaFrame;
    private JInternalFrame atomLabelFrame;
    private final ArrayList toolBars = new ArrayList(10);
    private final EditActions editActions;
    private final ViewActions viewActions = new ViewActions();

    public final AtomLabelFormatPanel getAtomLabelFormatPanel() {
        return atomLabelFormatPanel;
    }

    public ToolBarManager(final SketcherApp editor) {
        this.editor = editor;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(defaultRadio = new IconToggleButton(null, null));
        editActions = new EditActions(editor);
    }

    public final void buildToolBars() {
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(bondToolBar = new BondToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(ringToolBar = new RingToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(formatToolBar = new FormatToolBar(editor));
        ToolBarSetup.initialize(editor);
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(strokeToolBar = new StrokeToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(labelToolBar = new LabelToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(functionToolBar = new FunctionToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(arrowToolBar = new ArrowToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(orbitalToolBar = new OrbitalToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        toolBars.add(shapeToolBar = new ShapeToolBar(editor));
        Sketcher.showStatus("Building Tool Bars", false);
        textAreaFormatPanel = new TextFormatPanel(editor, true, true);
        Sketcher.showStatus("Building Tool Bars", false);
        textFormatPanel = new TextFormatPanel(editor, true, false);
        Sketcher.showStatus("Building Tool Bars", false);
        atomLabelFormatPanel = new AtomLabelFormatPanel(editor, true, false);
        // Each frame with placement 0 ends its row, so every bar gets its own row except Rings
        // (placement 1), which Bonds follows on the same row to its right.
        createToolBarFrame(formatToolBar, 0, "Formatting", true);
        createToolBarFrame(functionToolBar, 0, "Functions", true);
        createToolBarFrame(strokeToolBar, 0, "Strokes", true);
        createToolBarFrame(labelToolBar, 0, "Labels", true);
        createToolBarFrame(ringToolBar, 1, "Rings", true);
        createToolBarFrame(bondToolBar, 0, "Bonds", true);
        createToolBarFrame(arrowToolBar, 0, "Arrows", true);
        createToolBarFrame(orbitalToolBar, 0, "Orbitals", true);
        createToolBarFrame(shapeToolBar, 0, "Shapes", true);
        // Both panel frames start hidden but still advance the layout offset.
        textAreaFrame = createToolBarFrame(textAreaFormatPanel, 0, "Text Area Formatting", false);
        atomLabelFrame = createToolBarFrame(atomLabelFormatPanel, 0, "Atom Label Formatting", false);
    }

    /**
     * Places one frame at the current offset, then moves the offset for the next frame. The UI
     * cast needs a look and feel whose internal frame UI extends BasicInternalFrameUI; setting its
     * north pane to null removes the title bar.
     */
    private JInternalFrame createToolBarFrame(final ToolBarPanel toolBar, final int placement, final String title, final boolean visible) {
        final int orientation = toolBar.getOrientation();
        String position = BorderLayout.NORTH;
        final JInternalFrame internalFrame = new JInternalFrame(title);
        final ToolBarHandle handle = new ToolBarHandle(this.editor, internalFrame, this.offsetX, this.offsetY, false, orientation == 0);
        toolBar.setHandle(handle);
        internalFrame.getContentPane().setLayout(new BorderLayout());
        // A click on a bar selects its frame; the content pane does not take the focus from an open editor.
        ((JComponent) internalFrame.getContentPane()).setFocusable(false);
        internalFrame.setBorder(new EmptyBorder(0, 0, 0, 0));
        internalFrame.setFrameIcon(null);
        ((BasicInternalFrameUI) internalFrame.getUI()).setNorthPane(null);
        // Layer 1000 in the desktop pane keeps the bars above frames on lower layers.
        internalFrame.setLayer(1000);
        internalFrame.getContentPane().add(toolBar, BorderLayout.CENTER);
        if (orientation == 1) {
            // The frame's width or height is taken before pack, but BorderLayout stretches north
            // and west children along the other axis, so only the 12-pixel size counts.
            handle.setPreferredSize(new Dimension(internalFrame.getWidth(), 12));
        } else {
            handle.setPreferredSize(new Dimension(12, internalFrame.getHeight()));
            position = BorderLayout.WEST;
        }
        internalFrame.getContentPane().add(handle, position);
        this.editor.getWindowHost().getDesktopPane().add(internalFrame);
        internalFrame.pack();
        internalFrame.setLocation(this.offsetX, this.offsetY);
        // Tallest frame in the current row, used to step down when the row ends.
        this.maxToolBarHeight = Math.max(this.maxToolBarHeight, internalFrame.getHeight());
        // Right edge of the Labels and Bonds frames, returned by getLeftToolBarWidth.
        if (toolBar instanceof LabelToolBar || toolBar instanceof BondToolBar) {
            this.maxLeftToolBarWidth = Math.max(internalFrame.getWidth() + internalFrame.getX(), this.maxLeftToolBarWidth);
        }
        if (toolBar instanceof StrokeToolBar) {
            // Bottom edge of the Strokes frame, returned by getBottomToolBarHeight.
            this.maxBottomToolBarHeight = Math.max(internalFrame.getHeight() + internalFrame.getY(), this.maxBottomToolBarHeight);
        }
        // placement 0 starts a new row below; otherwise the next frame follows to the right
        if (placement == 0) {
            this.offsetX = 0;
            // Rows overlap by one pixel so neighbouring borders share a line. Example: a row 30
            // pixels tall at y 0 puts the next row at y 29.
            this.offsetY += this.maxToolBarHeight - 1;
            this.maxToolBarHeight = 0;
        } else {
            this.offsetX += internalFrame.getWidth() - 1;
        }
        // Visibility is set last, so hidden frames are still placed and still move the offsets.
        internalFrame.setVisible(visible);
        return internalFrame;
    }

    public final void updateToolBars() {
        for (final ToolBarPanel toolBarPanel : (ArrayList<ToolBarPanel>) this.toolBars) {
            toolBarPanel.refresh();
        }
    }

    public final BondToolBar getBondToolBar() {
        return this.bondToolBar;
    }

    public final ShapeToolBar getShapeToolBar() {
        return this.shapeToolBar;
    }

    public final FormatToolBar getFormatToolBar() {
        return this.formatToolBar;
    }

    public final ButtonGroup getButtonGroup() {
        return this.buttonGroup;
    }

    public final FunctionToolBar getFunctionToolBar() {
        return this.functionToolBar;
    }

    public final RingToolBar getRingToolBar() {
        return this.ringToolBar;
    }

    public final TextFormatPanel getTextAreaFormatPanel() {
        return this.textAreaFormatPanel;
    }

    public final TextFormatPanel getTextFormatPanel() {
        return this.textFormatPanel;
    }

    public final JInternalFrame getTextAreaFrame() {
        return this.textAreaFrame;
    }

    public final JInternalFrame getAtomLabelFrame() {
        return this.atomLabelFrame;
    }

    public final LabelToolBar getLabelToolBar() {
        return this.labelToolBar;
    }

    public final int getLeftToolBarWidth() {
        return this.maxLeftToolBarWidth;
    }

    /**
     * Leaves no visible tool button selected, as the group allows only one selection.
     */
    public final void selectDefaultRadio() {
        this.defaultRadio.setSelected(true);
    }

    public final int getBottomToolBarHeight() {
        return this.maxBottomToolBarHeight;
    }

    public final StrokeToolBar getStrokeToolBar() {
        return this.strokeToolBar;
    }

    public final ArrowToolBar getArrowToolBar() {
        return this.arrowToolBar;
    }

    public final OrbitalToolBar getOrbitalToolBar() {
        return this.orbitalToolBar;
    }

    /** The Edit menu's actions; built with the menus. */
    public final EditActions getEditActions() {
        return this.editActions;
    }

    /** The View menu's actions; built with the menus. */
    public final ViewActions getViewActions() {
        return this.viewActions;
    }

    /** The kind of bond path the current tool draws. */
    public final ActionKind getKind() {
        // The tool bars offer only the standard kind.
        return ActionKind.STANDARD;
    }
}
