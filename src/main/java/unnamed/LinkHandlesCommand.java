package unnamed;

/**
 * Merges two linked handles.
 */
public class LinkHandlesCommand extends Command {
	private ControlPoint first;
	private ControlPoint second;

	public LinkHandlesCommand(SketcherApp context, ControlPoint first, ControlPoint second) {
		super(context);
		this.first = first;
		this.second = second;
	}

	/** The second handle's bond takes the first handle, so both bonds share one handle. */
	protected void edit() {
		// Only the second handle's owner changes. The first handle's owner is left as it was.
		second.getOwner().linked = first;
	}
}
