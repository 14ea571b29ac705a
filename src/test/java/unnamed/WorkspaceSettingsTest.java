/*
 * Checks that the editor saves its layout when its window closes and restores it when the editor
 * opens again. One test moves the internal frame, the ring toolbar's window, the zoom and the
 * crosshairs, then closes the editor. It scrambles the same four settings and reopens, expecting
 * the saved values back. A second test writes a truncated workspace file and expects the default
 * zoom and a load-failure flag. After each test the zoom is reset and the workspace file is
 * deleted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.swing.Sketcher;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The editor opened behind the licence gate saves its layout when it is closed and restores it at the next opening.
 */
class WorkspaceSettingsTest {

	private static Container ringBarFrame(SketcherApp app) {
		// The ring toolbar sits four parents below the window that moves, so the location checks
		// depend on this exact nesting.
		return app.getToolBarManager().getRingToolBar().getParent().getParent().getParent().getParent();
	}

	private static void close(JFrame frame) {
		// Sends the same closing event a user's close would, so the frame runs its own
		// save-and-dispose handling.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
	}

	/** The next test class's editor opens with the default layout and zoom again. */
	@AfterEach
	void forgetWorkspace() throws Exception {
		SwingUtilities.invokeAndWait(() -> SketcherApp.getInstance().getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(6));
		AppSettings.workspaceFile.delete();
	}

	@Test
	void layoutSavedAtCloseIsRestoredAtNextOpening() throws Exception {
		// A one-element array lets the lambda hand the opened editor back to the test thread.
		SketcherApp[] opened = new SketcherApp[1];
		SwingUtilities.invokeAndWait(() -> {
			AppSettings.workspaceFile.delete();
			opened[0] = Sketcher.openEditor();
			assertTrue(opened[0].getWindowHost().getFrame().isVisible());
		});
		settle();
		SketcherApp app = opened[0];
		JFrame frame = app.getWindowHost().getFrame();
		boolean[] crosshairs = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			app.getWindowHost().getInternalFrame().setBounds(40, 30, 500, 400);
			ringBarFrame(app).setLocation(300, 200);
			app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(8);
			AppSettings.viewCrosshairs.value = !AppSettings.viewCrosshairs.value;
			crosshairs[0] = AppSettings.viewCrosshairs.value;
			close(frame);
			// After closing, the frame is disposed and no longer displayable, and the preferences
			// file has been written.
			assertFalse(frame.isDisplayable());
			assertTrue(AppSettings.preferencesFile.exists());

			// Every value is scrambled before reopening, so matching values can only come from the
			// saved file.
			app.getWindowHost().getInternalFrame().setBounds(0, 0, 300, 200);
			ringBarFrame(app).setLocation(0, 0);
			app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(6);
			AppSettings.viewCrosshairs.value = !crosshairs[0];
			Sketcher.openEditor();
			assertEquals(new Rectangle(40, 30, 500, 400), app.getWindowHost().getInternalFrame().getBounds());
			assertEquals(new Point(300, 200), ringBarFrame(app).getLocation());
			// Selector index 8 restores as a scale of 1.5.
			assertEquals(1.5, AppSettings.scale.value);
			assertEquals(crosshairs[0], AppSettings.viewCrosshairs.value);
			close(frame);
		});
	}

	static void settle() throws Exception {
		// Flushes pending drawing, waits 300 ms, then posts an empty job so every event already
		// queued has run.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void malformedWorkspaceFileFallsBackToTheDefaultLayout() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SketcherApp app = Sketcher.openEditor();
			app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(8);
			close(app.getWindowHost().getFrame());
			try {
				// The XML is cut off inside an attribute, so reading it must fail.
				Files.writeString(AppSettings.workspaceFile.toPath(), "<workspace><frame x=");
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so the write failure is wrapped.
				throw new RuntimeException(e);
			}
			Sketcher.openEditor();
			assertTrue(Sketcher.loadFailed);
			// A failed load leaves the default selector index 6 and a scale of 1.0, rather than
			// the index 8 saved before.
			assertEquals(6, app.getToolBarManager().getFormatToolBar().getScaleSelector().getSelectedIndex());
			assertEquals(1.0, AppSettings.scale.value);
			close(app.getWindowHost().getFrame());
		});
	}
}
