package unnamed;

/**
 * The sketch document: its model, and one instance of each controller for the application; every
 * controller receives this object as its owner.
 */
@SuppressWarnings("serial")
public final class SketchDocument extends DocumentModel {
	/**
	 * These three fields are package-visible so collaborators can reach them without the getters.
	 */
	final NearestItemFinder nearestItemFinder;
	final SelectionHelper selectionHelper;
	final EditorActions editController;
	/**
	 * These controllers are reachable only through the getters below.
	 */
	private final DrawController drawController;
	private final StructureRenderer renderer;
	private final ChemSketchController sketchController;
	private final ArrangeActions arrangeActions;
	private final CanvasMouseHandler mouseHandler;

	/**
	 * The superclass constructor runs first, so the model it sets up exists before any controller
	 * below is built.
	 */
	public SketchDocument(SketcherApp tc) {
		super(tc);
		// Each controller is built with a reference to this half-constructed object, so a
		// constructor that reads a field assigned further down still sees null. Keep that in mind
		// before reordering these lines.
		renderer = new StructureRenderer(this);
		sketchController = new ChemSketchController(this);
		editController = new EditorActions(this);
		drawController = new DrawController(this);
		nearestItemFinder = new NearestItemFinder(this);
		arrangeActions = new ArrangeActions(this);
		mouseHandler = new CanvasMouseHandler(this);
		// selectionHelper is assigned last, so no other controller's constructor can reach it
		// through this object.
		selectionHelper = new SelectionHelper(this);
	}

	public final ChemSketchController getSketchController() {
		return sketchController;
	}

	public final EditorActions getEditController() {
		return editController;
	}

	/**
	 * Returns the application's {@link StructureRenderer} object.
	 * 
	 * @return A {@link StructureRenderer} object.
	 */
	public final StructureRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns the application's {@link SelectionHelper} object.
	 * 
	 * @return A {@link SelectionHelper} object.
	 */
	public final SelectionHelper getSelectionHelper() {
		return selectionHelper;
	}

	public final ArrangeActions getArrangeActions() {
		return arrangeActions;
	}

	public final CanvasMouseHandler getMouseHandler() {
		return mouseHandler;
	}

	public final DrawController getDrawController() {
		return drawController;
	}
}
