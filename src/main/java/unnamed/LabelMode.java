package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * This mode is responsible for placing submitted text on the canvas.
 *
 * Class LabelMode
 */
public final class LabelMode extends InputController
{
    /**
     * Null until setLabel is called.
     */
    private String label;

	/**
	 * Instantiates a new label mode.
	 */
	public LabelMode(final SketcherApp context)
	{
		super(context);
	}

	@Override
	protected final void onModeExited()
	{
		// Leaving this mode resets the canvas state.
		context.getCanvasState().reset();
	}

	@Override
	protected final void onModeEntered()
	{
	}

	@Override
	protected final void onKeyPressed(final KeyEvent e)
	{
		// Refreshes the hover at the snapped pointer so Shift and Alt changes show without moving
		// the mouse.
		final Point m = getMouseLocation();
        context.getDocument().getSelection().createItem(snapToGrid(m.x), snapToGrid(m.y), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onKeyReleased(final KeyEvent e)
	{
		final Point m = getMouseLocation();
		context.getDocument().getSelection().createItem(snapToGrid(m.x), snapToGrid(m.y), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMouseDragged(final MouseEvent e)
	{
		// With the setting on, a drag refreshes the hover as a move would.
		if (AppSettings.textBold.value)
		{
			onMouseMoved(e);
		}
	}

	@Override
	protected final void onMouseMoved(final MouseEvent e)
	{
		context.getDocument().getSelection().createItem(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
	}

	@Override
	protected final void onMousePressed(final MouseEvent e)
	{
		// Places the current label at the snapped pointer, honouring Shift and Alt.
		context.getDocument().getSketchController().placeAtom(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown(), label);
	}

	@Override
	protected final void onMouseReleased(final MouseEvent e)
	{
		if (AppSettings.textBold.value)
		{
			onMousePressed(e);
		}
	}

	@Override
	protected final void onDoubleClick()
	{
	}

	/**
	 * Sets the label.
	 *
	 * @param label the new label
	 */
	public final void setLabel(final String label)
	{
		this.label = label;
	}

}
