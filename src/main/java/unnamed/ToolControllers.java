package unnamed;

/**
 * Holds one instance of each controller for the application; every controller receives this object
 * as its owner.
 */
@SuppressWarnings("serial")
public final class ToolControllers extends ToolState {
	/**
	 * These three fields are package-visible so collaborators can reach them without the getters.
	 */
	final NearestItemFinder pathController;
	final SelectionHelper toolController;
	final EditorActions editController;
	private final DrawController drawController;
	private final StructureRenderer viewController;
	private final ChemSketchController selectionController;
	private final ArrangeActions zoomController;
	private final CanvasMouseHandler gridController;

	public ToolControllers(SketcherApp tc) {
		super(tc);
		// Each controller is built with a reference to this half-constructed object, so a
		// constructor that reads a field assigned further down still sees null. Keep that in mind
		// before reordering these lines.
		viewController = new StructureRenderer(this);
		selectionController = new ChemSketchController(this);
		editController = new EditorActions(this);
		drawController = new DrawController(this);
		pathController = new NearestItemFinder(this);
		zoomController = new ArrangeActions(this);
		gridController = new CanvasMouseHandler(this);
		toolController = new SelectionHelper(this);
	}

	public final ChemSketchController getSelectionController() {
		return selectionController;
	}

	public final EditorActions getEditController() {
		return editController;
	}

	/**
	 * Returns the application's {@link StructureRenderer} object.
	 * 
	 * @return A {@link StructureRenderer} object.
	 */
	public final StructureRenderer getViewController() {
		return viewController;
	}

	/**
	 * Returns the application's {@link SelectionHelper} object.
	 * 
	 * @return A {@link SelectionHelper} object.
	 */
	public final SelectionHelper getToolController() {
		return toolController;
	}

	public final ArrangeActions getZoomController() {
		return zoomController;
	}

	public final CanvasMouseHandler getGridController() {
		return gridController;
	}

	public final DrawController getDrawController() {
		return drawController;
	}
}
