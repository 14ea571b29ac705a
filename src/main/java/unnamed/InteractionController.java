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
	private final SelectionTool selectMode;
	private final AtomTool atomTool;
	private final BondFromAtomTool bondFromAtomTool;
	private final RingTool ringTool;
	private final BondTool bondTool;
	private final LabelMode labelMode;
	private final IdleTool idleTool;
	private final AtomMarkTool atomMarkTool;
	private final ChainTool chainTool;
	private final ShapeTool shapeTool;
	private final StampTool stampTool;
	private final InlineEditTool inlineEditTool;
	private final SizedRingFromAtomTool sizedRingFromAtomTool;
	private final SizedRingTool sizedRingTool;
	private final SweepSelectTool sweepSelectTool;
	private final LinkBondsTool linkBondsTool;
	private final OrbitalTool orbitalTool;
	private final EditAtomTool editAtomTool;
	private final ResidueSequenceTool residueSequenceTool;
	private final ToggleSelectTool toggleSelectTool;
	private final AtomLabelTool atomLabelTool;
	private final AddAtomTool addAtomTool;


	public InteractionController(final SketcherApp context)
	{
		this.context = context;

		idleTool = new IdleTool(context);
		atomMarkTool = new AtomMarkTool(context);
		rotateTool = new Rotate3DTool(context);
		bondTool = new BondTool(context);
		labelMode = new LabelMode(context);
		sizedRingFromAtomTool = new SizedRingFromAtomTool(context);
		sweepSelectTool = new SweepSelectTool(context);
		selectMode = new SelectionTool(context);
		atomTool = new AtomTool(context);
		bondFromAtomTool = new BondFromAtomTool(context);
		linkBondsTool = new LinkBondsTool(context);
		orbitalTool = new OrbitalTool(context);
		editorState = new EditorState(context.getDocument());
		ringTool = new RingTool(context);
		chainTool = new ChainTool(context);
		shapeTool = new ShapeTool(context);
		editAtomTool = new EditAtomTool(context);
		addAtomTool = new AddAtomTool(context);
		stampTool = new StampTool(context);
		sizedRingTool = new SizedRingTool(context);
		inlineEditTool = new InlineEditTool(context);
		residueSequenceTool = new ResidueSequenceTool(context);
		toggleSelectTool = new ToggleSelectTool(context);
		atomLabelTool = new AtomLabelTool(context);

		// setMode calls handleModeExited on the current mode, so mode must be non-null first.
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
		// Never true, and left so: the bond tool adds the first atom of an empty
		// page itself, so it must not fall back to select mode there.
		if (mode != bondTool && context.getDocument().getAtoms().size() == 0 && mode == bondTool)
		{
			mode = selectMode;
		}
		// The old mode is told the pointer left before the new one takes over.
		this.mode.handleModeExited();
		this.mode = mode;
		this.mode.handleModeEntered();
	}

	/**
	 * A double click; the mode opens the focused object's editor.
	 *
	 * @param e the event
	 */
	public final void mouseDoubleClicked(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleDoubleClick(e);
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
		if (context.getInlineEditController().hasEditor())
		{
			return;
		}
		if (context.getDocument().getSelection().getPickedItem() != null && (context.getDocument().getSelection().getPickedItem() instanceof Atom || context.getDocument().getSelection().getPickedItem() instanceof Bond))
		{
			context.getDocument().getSelection().getPickedItem().setHighlighted(false);
			context.getDocument().getSelection().getPickedItem().setSelected(false);
			context.getDocument().getSelection().setPickedItem(null);
		}
		else if (context.getDocument().getSelection().getPickedItem() != null && context.getDocument().getSelection().getPickedItem() instanceof GraphicShape)
		{
			((GraphicShape)context.getDocument().getSelection().getPickedItem()).setActiveHandle(-1);
			context.getDocument().getSelection().setPickedItem(null);
		}
		context.getDocument().getSelection().clearSelectedItem(null);
		// Handles are reset on every graphic object, not just the selected one.
		for (int i = 0; i < context.getDocument().getShapes().size(); i++)
		{
			((GraphicShape)context.getDocument().getShapes().get(i)).setActiveHandle(-1);
		}
		context.repaintAll();
	}

	/**
	 * Attempts to clear any highlighted objects.
	 */
	public final void clearHighlights()
	{
		if (context.getDocument().getSelection().getAnchorItem() != null)
		{
			// With this setting on, the highlighted object becomes the selection before its
			// highlight is cleared.
			if (AppSettings.textBold.value)
			{
				context.getDocument().getSelection().getAnchorItem().setSelected(true);
				context.getDocument().getSelection().setPickedItem(context.getDocument().getSelection().getAnchorItem());
			}
			context.getDocument().getSelection().getAnchorItem().setHighlighted(false);
			context.getDocument().getSelection().setAnchorItem(null);
		}
		// The hovered atom is kept when the document holds exactly one item.
		if (context.getDocument().getAtoms().size() != 1 && context.getDocument().getSelection().getHoveredItem() != null)
		{
			context.getDocument().getSelection().getHoveredItem().setHovered(false);
			context.getDocument().getSelection().getHoveredItem().setHighlighted(false);
			context.getDocument().getSelection().setHoveredItem(null);
		}
		if (context.getDocument().getSelection().getSelectedItem() != null)
		{
			context.getDocument().getSelection().clearSelectedItem(null);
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
	 * Mouse dragged.
	 *
	 * @param e the event
	 */
	public final void mouseDragged(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseDragged(e);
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
	 * Mouse pressed.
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
			refreshPointer(false);
		}
	}

	/**
	 * Mouse released.
	 *
	 * @param e the event
	 */
	public final void mouseReleased(final MouseEvent e)
	{
		if (!suspended)
		{
			mode.handleMouseReleased(e);
		}
	}

	/**
	 * The popup trigger: shows the context menu and suspends event forwarding until the pointer
	 * is refreshed.
	 *
	 * @param e the event
	 */
	public final void popupTriggered(final MouseEvent e)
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
	public final SelectionTool getSelectMode()
	{
		return selectMode;
	}

	/**
	 * Gets the bond tool.
	 *
	 * @return the bond tool
	 */
	public final BondTool getBondTool()
	{
		return bondTool;
	}

	/**
	 * Gets the atom tool.
	 *
	 * @return the atom tool
	 */
	public final AtomTool getAtomTool()
	{
		return atomTool;
	}

	/**
	 * Gets the bond tool once an atom is pressed.
	 *
	 * @return the bond-from-atom tool
	 */
	public final BondFromAtomTool getBondFromAtomTool()
	{
		return bondFromAtomTool;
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

	public final SizedRingFromAtomTool getSizedRingFromAtomTool()
	{
		return sizedRingFromAtomTool;
	}

	/**
	 * Gets the sweep selection tool.
	 *
	 * @return the sweep selection tool
	 */
	public final SweepSelectTool getSweepSelectTool()
	{
		return sweepSelectTool;
	}

	/**
	 * Gets the tool that ignores input.
	 *
	 * @return the idle tool
	 */
	public final IdleTool getIdleTool()
	{
		return idleTool;
	}

	/**
	 * Gets the tool that links two bonds.
	 *
	 * @return the link bonds tool
	 */
	public final LinkBondsTool getLinkBondsTool()
	{
		return linkBondsTool;
	}

	/**
	 * Gets the orbital tool.
	 *
	 * @return the orbital tool
	 */
	public final OrbitalTool getOrbitalTool()
	{
		return orbitalTool;
	}

	/**
	 * Gets the chain tool.
	 *
	 * @return the chain tool
	 */
	public final ChainTool getChainTool()
	{
		return chainTool;
	}

	/**
	 * Gets the shape tool.
	 *
	 * @return the shape tool
	 */
	public final ShapeTool getShapeTool()
	{
		return shapeTool;
	}

	/**
	 * Gets the stamp tool.
	 *
	 * @return the stamp tool
	 */
	public final StampTool getStampTool()
	{
		return stampTool;
	}

	/**
	 * Gets the mode in force while an inline editor is open.
	 *
	 * @return the inline edit tool
	 */
	public final InlineEditTool getInlineEditTool()
	{
		return inlineEditTool;
	}

	/**
	 * Gets the ring sized by the pointer.
	 *
	 * @return the sized ring tool
	 */
	public final SizedRingTool getSizedRingTool()
	{
		return sizedRingTool;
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
	 * Gets the atom mark tool.
	 *
	 * @return the atom mark tool
	 */
	public final AtomMarkTool getAtomMarkTool()
	{
		return atomMarkTool;
	}

	/**
	 * Gets the atom edit tool.
	 *
	 * @return the atom edit tool
	 */
	public final EditAtomTool getEditAtomTool()
	{
		return editAtomTool;
	}

	/**
	 * Gets the residue sequence tool.
	 *
	 * @return the residue sequence tool
	 */
	public final ResidueSequenceTool getResidueSequenceTool()
	{
		return residueSequenceTool;
	}

	/** The click-toggle selection tool. */
	public final ToggleSelectTool getToggleSelectTool()
	{
		return toggleSelectTool;
	}

	/** The tool that opens an atom label editor where it is pressed. */
	public final AtomLabelTool getAtomLabelTool()
	{
		return atomLabelTool;
	}

	/** The tool that adds an atom at the press and goes on drawing bonds from it. */
	public final AddAtomTool getAddAtomTool()
	{
		return addAtomTool;
	}

	/** The symbols entered in atom label editors, oldest first. */
	private final java.util.ArrayList symbolHistory = new java.util.ArrayList();

	public final java.util.ArrayList getSymbolHistory()
	{
		return symbolHistory;
	}

}
