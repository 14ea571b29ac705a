/*
 * Waits one platform multi-click interval on its own thread, then queues a DelayedClickTask with
 * the owner and both lists on the AWT event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ArrayList;

final class ClickTimerThread extends Thread {

	final SelectionTool owner;
	private final ArrayList extras;
	private final ArrayList entries;
	
	ClickTimerThread(SelectionTool tool, ArrayList es, ArrayList bs) {
		super();
		this.owner = tool;
		entries = es;
		extras = bs;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval")).intValue());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached even when the sleep is interrupted, so the task still runs.
		EventQueue.invokeLater(new DelayedClickTask(this, entries, extras));
	}
}
