package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Holds all of the input modes of the editor and forwards input events to the current mode.
 *
 * Class InteractionController
 */
public final class InteractionController
{
    /**
     * While suspended, most input events are dropped. A press or release clears the flag through
     * refreshPointer.
     */
    private final SketcherApp context;
    private InputController mode;
    private InputController previousMode;
    private boolean suspended;

	private final Rotate3DTool rotateTool;
	private final EditorState editorState;
	private final SelectTool2 selectMode;
	private final MoveTool atomTool;
	private final PointerTool bondTool;
	private final RingTool ringTool;
	private final ClickSelectTool transformMode;
	private final LabelMode labelMode;
	private final IdleTool pauseController;
	private final AnchorEditTool chargeTool;
	private final PlaceAtomTool textTool;
	private final SnapBondTool propertyTool;
	private final SelectTool zoomTool;
	private final PanTool panTool;
	private final HoverTool hoverTool;
	private final SelectTool3 rulerTool;
	private final SelectTool4 scrollTool;
	private final TranslateTool alignTool;
	private final DrawBondTool cameraTool;
	private final EditAtomTool historyTool;
	private final ResidueSequenceTool exportTool;
	private final EditTool editTool;
	private final AtomLabelTool atomLabelTool;
	private final RectSelectTool rectSelectTool;


	public InteractionController(final SketcherApp context)
	{
		this.context = context;

		pauseController = new IdleTool(context);
		chargeTool = new AnchorEditTool(context);
		rotateTool = new Rotate3DTool(context);
		transformMode = new ClickSelectTool(context);
		labelMode = new LabelMode(context);
		hoverTool = new HoverTool(context);
		scrollTool = new SelectTool4(context);
		selectMode = new SelectTool2(context);
		atomTool = new MoveTool(context);
		bondTool = new PointerTool(context);
		alignTool = new TranslateTool(context);
		cameraTool = new DrawBondTool(context);
		editorState = new EditorState(context.getDocument());
		ringTool = new RingTool(context);
		textTool = new PlaceAtomTool(context);
		propertyTool = new SnapBondTool(context);
		historyTool = new EditAtomTool(context);
		rectSelectTool = new RectSelectTool(context);
		zoomTool = new SelectTool(context);
		rulerTool = new SelectTool3(context);
		panTool = new PanTool(context);
		exportTool = new ResidueSequenceTool(context);
		editTool = new EditTool(context);
		atomLabelTool = new AtomLabelTool(context);

		// setMode calls handleMouseExited on the current mode, so mode must be non-null first.
		mode = selectMode;
		setMode(selectMode);
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public final void setMode(InputController mode)
	{
		// Records the outgoing mode before the switch, including when the same mode is set again.
		previousMode = this.mode;
		// Never true, and left so: the bond tool (transform mode) adds the first atom of an empty
		// page itself, so it must not fall back to select mode there.
		if (mode != transformMode && context.getDocument().getAtoms().size() == 0 && mode == transformMode)
		{
			mode = selectMode;
		}
		// The old mode is told the pointer left before the new one takes over.
		this.mode.handleMouseExited();
		this.mode = mode;
		this.mode.dispatchDrag();
	}

	/**
	 * A double click (RenderCanvas sends it here); the mode opens the focused object's editor.
	 *
	 * @param e the event
	 */
	public final void mousePressed(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMousePressed(e);
		}
		else
		{
			// A press while suspended resumes forwarding and replays the pointer position instead
			// of the press.
			refreshPointer(false);
		}
	}

	/**
	 * Attempts to clear any selected objects.
	 */
	public final void clearSelection()
	{
		// A locked palette keeps the selection.
		if (context.getToolPalette().hasEditor())
		{
			return;
		}
		if (context.getDocument().getSelection().getSecondaryHandler() != null && (context.getDocument().getSelection().getSecondaryHandler() instanceof Atom || context.getDocument().getSelection().getSecondaryHandler() instanceof Bond))
		{
			context.getDocument().getSelection().getSecondaryHandler().setHighlighted(false);
			context.getDocument().getSelection().getSecondaryHandler().setSelected(false);
			context.getDocument().getSelection().setSecondaryHandler((ChemDocument)null);
		}
		else if (context.getDocument().getSelection().getSecondaryHandler() != null && context.getDocument().getSelection().getSecondaryHandler() instanceof Bond2)
		{
			((Bond2)context.getDocument().getSelection().getSecondaryHandler()).setActiveHandle(-1);
			context.getDocument().getSelection().setSecondaryHandler((ChemDocument)null);
		}
		context.getDocument().getSelection().clearSelectedItem((Atom)null);
		// Handles are reset on every graphic object, not just the selected one.
		for (int i = 0; i < context.getDocument().getShapes().size(); i++)
		{
			final Bond2 go = (Bond2)context.getDocument().getShapes().get(i);
			go.setActiveHandle(-1);
		}
		context.repaintAll();
	}

	/**
	 * Attempts to clear any highlighted objects.
	 */
	public final void clearHighlights()
	{
		if (context.getDocument().getSelection().getPrimaryHandler() != null)
		{
			// With this setting on, the highlighted object becomes the selection before its
			// highlight is cleared.
			if (AppSettings.textBold.value)
			{
				context.getDocument().getSelection().getPrimaryHandler().setSelected(true);
				context.getDocument().getSelection().setSecondaryHandler(context.getDocument().getSelection().getPrimaryHandler());
			}
			context.getDocument().getSelection().getPrimaryHandler().setHighlighted(false);
			context.getDocument().getSelection().setPrimaryHandler((ChemDocument)null);
		}
		// The hovered atom is kept when the document holds exactly one item.
		if (context.getDocument().getAtoms().size() != 1 && context.getDocument().getSelection().getHoveredItem() != null)
		{
			context.getDocument().getSelection().getHoveredItem().setHovered(false);
			context.getDocument().getSelection().getHoveredItem().setHighlighted(false);
			context.getDocument().getSelection().setHoveredItem((Atom)null);
		}
		if (context.getDocument().getSelection().getSelectedItem() != null)
		{
			context.getDocument().getSelection().clearSelectedItem((Atom)null);
		}
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public final InputController getMode()
	{
		return mode;
	}

	/**
	 * Key pressed.
	 *
	 * @param e the event
	 */
	public final void keyPressed(final KeyEvent e)
	{
		if (!suspended)
		{
			mode.handleKeyPressed(e);
		}
	}

	/**
	 * Key released.
	 *
	 * @param e the event
	 */
	public final void keyReleased(final KeyEvent e)
	{
		if (!suspended)
		{
			mode.handleKeyReleased(e);
		}
	}

	/**
	 * Mouse dragged; the modes take a drag in onMouseReleased.
	 *
	 * @param e the event
	 */
	public final void mouseDragged(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseReleased(e);
		}
	}

	/**
	 * Mouse moved.
	 *
	 * @param e the event
	 */
	public final void mouseMoved(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseMoved(e);
		}
	}

	/**
	 * A press (RenderCanvas sends it here); the modes take a press in onMouseEntered.
	 *
	 * @param e the event
	 */
	public final void mouseReleased(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseEntered(e);
		}
		else
		{
			refreshPointer(false);
		}
	}

	/**
	 * A release (RenderCanvas sends it here); the modes take a release in onMouseExitedEvent.
	 *
	 * @param e the event
	 */
	public final void mouseClicked(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseExitedEvent(e);
		}
	}

	/**
	 * Mouse wheel moved. Suspends event forwarding until the pointer is refreshed.
	 *
	 * @param e the event
	 */
	public final void mouseWheelMoved(final MouseEvent e)
	{
		// Forwarding stays off until refreshPointer runs.
		suspended = true;
		mode.handleContextMenu(e);
	}

	/**
	 * Resumes event forwarding and sends a mouse moved event for the current pointer position.
	 *
	 * @param rightClick not used
	 */
	public final void refreshPointer(final boolean rightClick)
	{
		suspended = false;
		// getMousePosition is null when the pointer is outside the frame; nothing is replayed
		// then.
		if (context.getWindowHost().getFrame().getMousePosition() != null)
		{
			Point mouse = SwingUtilities.convertPoint(context.getWindowHost().getFrame(), context.getWindowHost().getFrame().getMousePosition(), context.getWindowHost().getCanvas());
			if (mouse == null)
			{
				// Falls back to a point just off the canvas.
				mouse = new Point(-5, -5);
			}
			// The synthetic move goes through mouseMoved, so it is forwarded only because the flag
			// was cleared above.
			mouseMoved(new MouseEvent(context.getWindowHost().getCanvas(), MouseEvent.MOUSE_MOVED, -1, 0, mouse.x, mouse.y, 1, false));
		}
	}

	/**
	 * Gets the rotate tool.
	 *
	 * @return the rotate tool
	 */
	public final Rotate3DTool getRotateTool()
	{
		return rotateTool;
	}

	/**
	 * Gets the editor state.
	 *
	 * @return the editor state
	 */
	public final EditorState getEditorState()
	{
		return editorState;
	}

	/**
	 * Gets the select mode.
	 *
	 * @return the select mode
	 */
	public final SelectTool2 getSelectMode()
	{
		return selectMode;
	}

	/**
	 * Gets the transform mode.
	 *
	 * @return the transform mode
	 */
	public final ClickSelectTool getTransformMode()
	{
		return transformMode;
	}

	/**
	 * Gets the atom tool.
	 *
	 * @return the atom tool
	 */
	public final MoveTool getAtomTool()
	{
		return atomTool;
	}

	/**
	 * Gets the bond tool.
	 *
	 * @return the bond tool
	 */
	public final PointerTool getBondTool()
	{
		return bondTool;
	}

	/**
	 * Gets the ring tool.
	 *
	 * @return the ring tool
	 */
	public final RingTool getRingTool()
	{
		return ringTool;
	}

	/**
	 * Gets the label mode.
	 *
	 * @return the label mode
	 */
	public final LabelMode getLabelMode()
	{
		return labelMode;
	}

	public final HoverTool getHoverTool()
	{
		return hoverTool;
	}

	/**
	 * Gets the scroll tool.
	 *
	 * @return the scroll tool
	 */
	public final SelectTool4 getScrollTool()
	{
		return scrollTool;
	}

	/**
	 * Gets the pause controller.
	 *
	 * @return the pause controller
	 */
	public final IdleTool getPauseController()
	{
		return pauseController;
	}

	/**
	 * Gets the align tool.
	 *
	 * @return the align tool
	 */
	public final TranslateTool getAlignTool()
	{
		return alignTool;
	}

	/**
	 * Gets the camera tool.
	 *
	 * @return the camera tool
	 */
	public final DrawBondTool getCameraTool()
	{
		return cameraTool;
	}

	/**
	 * Gets the text tool.
	 *
	 * @return the text tool
	 */
	public final PlaceAtomTool getTextTool()
	{
		return textTool;
	}

	/**
	 * Gets the property tool.
	 *
	 * @return the property tool
	 */
	public final SnapBondTool getPropertyTool()
	{
		return propertyTool;
	}

	/**
	 * Gets the zoom tool.
	 *
	 * @return the zoom tool
	 */
	public final SelectTool getZoomTool()
	{
		return zoomTool;
	}

	/**
	 * Gets the pan tool.
	 *
	 * @return the pan tool
	 */
	public final PanTool getPanTool()
	{
		return panTool;
	}

	/**
	 * Gets the ruler tool.
	 *
	 * @return the ruler tool
	 */
	public final SelectTool3 getRulerTool()
	{
		return rulerTool;
	}

	/**
	 * Gets the previous mode.
	 *
	 * @return the previous mode
	 */
	public final InputController getPreviousMode()
	{
		return previousMode;
	}

	/**
	 * Gets the charge tool.
	 *
	 * @return the charge tool
	 */
	public final AnchorEditTool getChargeTool()
	{
		return chargeTool;
	}

	/**
	 * Gets the history tool.
	 *
	 * @return the history tool
	 */
	public final EditAtomTool getHistoryTool()
	{
		return historyTool;
	}

	/**
	 * Gets the export tool.
	 *
	 * @return the export tool
	 */
	public final ResidueSequenceTool getExportTool()
	{
		return exportTool;
	}

	/** The click-toggle selection tool. */
	public final EditTool getEditTool()
	{
		return editTool;
	}

	/** The tool that opens an atom label editor where it is pressed. */
	public final AtomLabelTool getAtomLabelTool()
	{
		return atomLabelTool;
	}

	/** The tool that adds an atom at the press and goes on drawing bonds from it. */
	public final RectSelectTool getRectSelectTool()
	{
		return rectSelectTool;
	}

	/** The symbols entered in atom label editors, oldest first. */
	private final java.util.ArrayList symbolHistory = new java.util.ArrayList();

	public final java.util.ArrayList getSymbolHistory()
	{
		return symbolHistory;
	}

}
