package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Labelling tool that tracks the cursor marker and opens the label editor where the canvas is
 * pressed. Most events are ignored.
 */
public final class AtomLabelTool extends InputController {

    /**
     * Defaults to the symbol of the default element.
     */
    private String labelText = PeriodicTable.DEFAULT_ELEMENT.getSymbol();

    public AtomLabelTool(final SketcherApp context) {
        super(context);
    }

    @Override
    protected final void onModeExited() {
        this.context.getInteractionController().clearHighlights();
    }

    @Override
    protected final void onDoubleClick() {
    }

    @Override
    protected final void onModeEntered() {
    }

    @Override
    protected final void onKeyPressed(final KeyEvent keyEvent) {
    }

    @Override
    protected final void onKeyReleased(final KeyEvent keyEvent) {
    }

    @Override
    protected final void onMouseDragged(final MouseEvent mouseEvent) {
    }

    @Override
    protected final void onMouseMoved(final MouseEvent mouseEvent) {
        // The hovered atom is the one a press edits. Snapping keeps the marker on the same grid
        // that placement uses.
        this.context.getDocument().getMouseHandler().updateHover(snapToGrid(mouseEvent.getX()), snapToGrid(mouseEvent.getY()), true, false, false, false);
        this.context.getDocument().getEditController().setDrawPoint(snapToGrid(mouseEvent.getX()), snapToGrid(mouseEvent.getY()));
    }

    @Override
    protected final void onMouseReleased(final MouseEvent mouseEvent) {
    }

    @Override
    protected final void onMousePressed(final MouseEvent mouseEvent) {
        // This hook takes the press (see RenderCanvas): the label editor opens where pressed.
        this.context.getInlineEditController().startEditAt(snapToGrid(mouseEvent.getX()), snapToGrid(mouseEvent.getY()));
    }

    public final String getLabelText() {
        return this.labelText;
    }

    public final void setLabelText(final String labelText) {
        this.labelText = labelText;
    }
}
