package unnamed;

import java.util.ArrayList;

/**
 * Runs the single click of the select tool once the double-click interval has passed, unless a
 * double click cleared the pending flag in the meantime.
 */
public class DelayedClickTask implements Runnable {

	private final ClickTimerThread thread;
	private final ArrayList atoms;
	private final ArrayList shapes;

	public DelayedClickTask(ClickTimerThread thread, ArrayList atoms, ArrayList shapes) {
		this.thread = thread;
		this.atoms = atoms;
		this.shapes = shapes;
	}

	public void run() {
		// The flag is static, so it is shared by all select tools. A double click that cleared it
		// turns this task into a no-op.
		if (SelectionTool.clickPending) {
			// Applies the atoms and shapes captured when the click happened.
			thread.owner.context.getSelectionOverlay().setSelection(atoms, shapes);
			thread.owner.context.repaintAll();
		}
	}
}
