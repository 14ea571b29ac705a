/*
 * Holds the editor's mutable drawing state in one object. This covers the active tool, the current
 * bond, ring, element and chain choices, the view scale, the page and history counters, the
 * selected and anchor fragments, the arrowhead templates, and flags for interaction, snapping,
 * grid and output. Almost every member is a plain getter or setter with no checks, so callers keep
 * values such as the page index consistent with the page count. The constructor sets the drawing
 * defaults, and reset clears the selection and the transient flags while keeping those choices.
 */
package unnamed;

public final class CanvasState
{

	/**
	 * Reset clears every flag here except animated, and sets modified to true rather than false.
	 */
	private boolean dirty, snapping, printing, antialiasing, exporting, animated, modified;
	/**
	 * Reset clears hasSelection and selectionLocked but leaves gridVisible as it is.
	 */
	private boolean gridVisible, hasSelection, selectionLocked;
	/**
	 * Counters are stored as given with no range checks; setPageIndex does not compare its value
	 * against pageCount.
	 */
	private int pageCount, valueStep, markMode, pageIndex, historyIndex;
	/**
	 * Starts at 0 and stays 0 until setScale is called; reset does not change it.
	 */
	private float scale;
	private RingType ringType;
	private BondType bondType;
	private String elementSymbol, iconPath;
	private ChainMode chainMode;
	/**
	 * Reset clears all of these except editing.
	 */
	private boolean rotating, panning, dragging, locked, editing, scaling;
	private ShapeTemplate pendingAction;
	private InteractionMode tool;
	/**
	 * Selection and anchor fragments are stored by reference and set to null by reset.
	 */
	private FragmentData selection;
	private FragmentData anchor;
	/** The layer view paints only the shapes and the sorted layers, without guides or previews. */
	private boolean layerView;

	public final boolean isLayerView()
	{

		return layerView;
	}

	/** Templates copied onto each new arrow's head and tail; usingDefaults applies the document preferences to the copies. */
	private ArrowHead headTemplate, tailTemplate;
	private boolean usingDefaults;

	public final ArrowHead getHeadTemplate()
	{

		return headTemplate;
	}

	public final ArrowHead getTailTemplate()
	{

		return tailTemplate;
	}

	/**
	 * Stores the caller's object itself, so later changes to that object change the template; the
	 * same holds for the tail template.
	 */
	public final void setHeadTemplate(ArrowHead headTemplate)
	{

		this.headTemplate = headTemplate;
	}

	public final void setTailTemplate(ArrowHead tailTemplate)
	{

		this.tailTemplate = tailTemplate;
	}

	public final boolean isUsingDefaults()
	{

		return usingDefaults;
	}

	/**
	 * Starts with scale 0, a value step of 1 and the mark mode, page and history counters at 0.
	 */
	public CanvasState()
	{

		scale = 0f;
		historyIndex = 0;
		markMode = 0;
		pageIndex = 0;
		pageCount = 0;
		valueStep = 1;
		bondType = BondType.DEFAULT;
		// The element is held as a symbol string taken from the periodic table's default element,
		// not as an element object.
		elementSymbol = PeriodicTable.DEFAULT_ELEMENT.getSymbol();
		ringType = RingType.DEFAULT;
		chainMode = ChainMode.CARBON;
		dirty = false;
		gridVisible = false;
		hasSelection = false;
		selectionLocked = false;
		snapping = false;
		antialiasing = false;
		tool = InteractionMode.DEFAULT;
		iconPath = "/materials/glasswares/beaker.svg";
	}

	public final int getPageIndex()
	{

		return pageIndex;
	}

	public final void setPageIndex(int pageIndex)
	{

		this.pageIndex = pageIndex;
	}

	/** Which atom mark the mark tool changes: 0 the value, 1 the state, 2 a ring. */
	public final int getMarkMode()
	{

		return markMode;
	}

	/**
	 * Any int is stored; values outside the three documented modes are not rejected.
	 */
	public final void setMarkMode(int markMode)
	{

		this.markMode = markMode;
	}

	public final float getScale()
	{

		return scale;
	}

	public final int getPageCount()
	{

		return pageCount;
	}

	public final int getValueStep()
	{

		return valueStep;
	}

	public final BondType getBondType()
	{

		return bondType;
	}

	public final String getElementSymbol()
	{

		return elementSymbol;
	}

	public final RingType getRingType()
	{

		return ringType;
	}

	public final InteractionMode getTool()
	{

		return tool;
	}

	public final boolean hasSelection()
	{

		return hasSelection;
	}

	public final boolean isSelectionLocked()
	{

		return selectionLocked;
	}

	public final boolean isGridVisible()
	{

		return gridVisible;
	}

	public final boolean isAntialiasing()
	{

		return antialiasing;
	}

	public final boolean isSnapping()
	{

		return snapping;
	}

	public final boolean isDirty()
	{

		return dirty;
	}

	/**
	 * Keeps the tool, the drawing choices, the scale, the counters, the grid and the icon path.
	 * Modified ends up true, so the state reads as changed until clearModified is called.
	 */
	public final void reset()
	{

		dirty = false;
		hasSelection = false;
		selectionLocked = false;
		snapping = false;
		antialiasing = false;
		selection = null;
		anchor = null;
		pendingAction = null;
		locked = false;
		panning = false;
		dragging = false;
		rotating = false;
		scaling = false;
		modified = true;
		printing = false;
		exporting = false;
	}

	public final void setScale(float scale)
	{

		this.scale = scale;
	}

	public final void setPageCount(int pageCount)
	{

		this.pageCount = pageCount;
	}

	/**
	 * Starts at 1 and is stored as given.
	 */
	public final void setValueStep(int valueStep)
	{

		this.valueStep = valueStep;
	}

	public final void setBondType(BondType bondType)
	{

		this.bondType = bondType;
	}

	public final void setElementSymbol(String elementSymbol)
	{

		this.elementSymbol = elementSymbol;
	}

	public final void setHasSelection(boolean boolean1)
	{

		hasSelection = true;
	}

	public final void setSelectionLocked(boolean selectionLocked)
	{

		this.selectionLocked = selectionLocked;
	}

	public final void setGridVisible(boolean gridVisible)
	{

		this.gridVisible = gridVisible;
	}

	public final void setRingType(RingType ringType)
	{

		this.ringType = ringType;
	}

	public final void setAntialiasing(boolean boolean1)
	{

		antialiasing = true;

	}

	public final void setSnapping(boolean boolean1)
	{

		snapping = true;

	}

	public final void setTool(InteractionMode tool)
	{

		this.tool = tool;
	}

	public final void setDirty(boolean dirty)
	{

		this.dirty = dirty;
	}

	public final ChainMode getChainMode()
	{

		return chainMode;
	}

	public final void setChainMode(ChainMode chainMode)
	{

		this.chainMode = chainMode;
	}

	public final int getHistoryIndex()
	{

		return historyIndex;
	}

	public final void setHistoryIndex(int historyIndex)
	{

		this.historyIndex = historyIndex;
	}

	public final FragmentData getSelection()
	{

		return selection;
	}

	public final void setSelection(FragmentData selection)
	{

		this.selection = selection;
	}

	public final FragmentData getAnchor()
	{

		return anchor;
	}

	public final void setAnchor(FragmentData anchor)
	{

		this.anchor = anchor;
	}

	public final boolean isRotating()
	{

		return rotating;
	}

	public final void setRotating(boolean rotating)
	{

		this.rotating = rotating;
	}

	public final boolean isScaling()
	{

		return scaling;
	}

	public final void setScaling(boolean scaling)
	{

		this.scaling = scaling;
	}

	public final boolean isEditing()
	{

		return editing;
	}

	public final void setEditing(boolean editing)
	{

		this.editing = editing;
	}

	public final ShapeTemplate getPendingAction()
	{

		return pendingAction;
	}

	/**
	 * The pending template is cleared to null by reset, together with the selection.
	 */
	public final void setPendingAction(ShapeTemplate pendingAction)
	{

		this.pendingAction = pendingAction;
	}

	public final boolean isModified()
	{

		return modified;
	}

	public final void clearModified(boolean boolean1)
	{

		modified = false;

	}

	public final boolean isAnimated()
	{

		return animated;
	}

	public final void setAnimated(boolean animated)
	{

		this.animated = animated;
	}

	public final String getIconPath()
	{

		return iconPath;
	}

	public final void setIconPath(String iconPath)
	{

		this.iconPath = iconPath;
	}

	public final boolean isPrinting()
	{

		return printing;
	}

	public final void setPrinting(boolean boolean1)
	{

		printing = true;

	}

	public final boolean isExporting()
	{

		return exporting;
	}

	public final void setExporting(boolean boolean1)
	{

		exporting = true;

	}

}
