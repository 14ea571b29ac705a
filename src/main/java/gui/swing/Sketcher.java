package gui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unnamed.AppFrame;
import unnamed.AppSettings;
import unnamed.ArrangeActions;
import unnamed.Atom;
import unnamed.Bond;
import unnamed.ChemSketchController;
import unnamed.ClipboardImporter;
import unnamed.ChemFormat;
import unnamed.CompositeCommand;
import unnamed.DialogBase;
import unnamed.DialogUtils;
import unnamed.EditorState;
import unnamed.ErrorDialog;
import unnamed.FileUtil;
import unnamed.InteractionMode;
import unnamed.LicenseChecker;
import unnamed.PagePrinter;
import unnamed.PreferenceStore;
import unnamed.PresetItem;
import unnamed.PresetMenu;
import unnamed.PresetRegistry;
import unnamed.ProxySettings;
import unnamed.SelectionOverlay;
import unnamed.SketcherApp;
import unnamed.ArrangeDirection;
import unnamed.Spinner;
import unnamed.UserMessage;
import unnamed.WindowHost;
import unnamed.WorkspaceSettings;
import unnamed.WriteOptions;

/**
 * The launcher: holds the start-up state shared by the tool bars and the workspace settings.
 */
public class Sketcher {

	/**
	 * True while the saved frame bounds are being applied.
	 */
	public static boolean restoringFrame;

	/**
	 * The default size of the main frame.
	 */
	public static Dimension defaultFrameSize;

	/**
	 * Set when loading the workspace failed.
	 */
	public static boolean loadFailed;

	/**
	 * Created by the first openEditor call; closeEditor relies on it.
	 */
	private static WorkspaceSettings workspace;

	/**
	 * The spinner of the start-up window while the editor is built, or null.
	 */
	private static Spinner spinner;

	/**
	 * Shows a progress text during start-up, under the spinner.
	 */
	public static void showStatus(String text, boolean flag) {
		if (spinner == null)
			return;
		spinner.setText(text);
		// The build runs on the event thread, so the start-up window is painted at once.
		spinner.paintImmediately(0, 0, spinner.getWidth(), spinner.getHeight());
	}

	/**
	 * Starts the program: the editor opens only when the licence check passes.
	 */
	public static void main(String[] args) throws Exception {
		DialogUtils.configureUiDefaults();
		PreferenceStore.loadAll();
		ProxySettings.loadProxySettings();
		try {
			LicenseChecker.verifyLicense();
		} catch (RuntimeException e) {
			// Unchecked exceptions end start-up as failures; only checked ones are taken as the
			// notice.
			throw e;
		} catch (Exception notice) {
			// The notice needs the main frame as its owner, and the Activate button its contents.
			SwingUtilities.invokeAndWait(() -> {
				SketcherApp app = SketcherApp.getInstance();
				app.getWindowHost().buildWindow();
				// Any checked exception that is not a DialogBase fails here with a
				// ClassCastException.
				app.showActivationNotice((DialogBase) notice);
			});
			// After the notice the program ends; the editor is never opened on a failed check.
			System.exit(0);
		}
		SwingUtilities.invokeAndWait(() -> {
			final SketcherApp app = openEditor();
			// closeEditor disposes the frame, and the resulting windowClosed ends the program.
			app.getWindowHost().getFrame().addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					System.exit(0);
				}
			});
			// Every 60000 ms, that is once a minute, on the event thread.
			new Timer(60000, e -> LicenseChecker.checkPeriodically(app)).start();
			// "-1" marks a copy without expiry; any other copy is told how long it has left.
			if (!AppSettings.isotopeHalfLife.value.equals("-1"))
				app.showExpirationDialog();
		});
	}

	/**
	 * Builds the editor on the first call; every call restores the saved workspace (or the default
	 * layout) and shows the main window. Closing the window saves the workspace and preferences.
	 * Call it on the event thread.
	 */
	public static SketcherApp openEditor() {
		final SketcherApp app = SketcherApp.getInstance();
		// A null frame means the first call; the editor and its window are built only once.
		if (app.getWindowHost().getFrame() == null) {
			JWindow splash = new JWindow();
			splash.setContentPane(new JPanel(new BorderLayout()));
			// The spinner is kept in the field so showStatus can paint it during initialize; it is
			// cleared after the splash closes.
			splash.add(spinner = new Spinner("Starting"));
			splash.setSize(300, 260);
			splash.setLocationRelativeTo(null);
			splash.setVisible(true);
			spinner.startAnimation();
			AppSettings.userDataDirectory.mkdirs();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Capped at 1170 by 800. A 1920 by 1080 screen gets 1170 by 800, but a 1280 by 800
			// screen is not taller than 800, so the frame takes the whole screen.
			defaultFrameSize = screen.width > 1170 && screen.height > 800 ? new Dimension(1170, 800) : screen;
			app.initialize();
			app.getWindowHost().buildWindow();
			app.getToolBarManager().buildToolBars();
			app.getOverlayManager().init();
			workspace = new WorkspaceSettings(app);
			app.getWindowHost().getFrame().setJMenuBar(createMenuBar(app));
			app.getWindowHost().getFrame().addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closeEditor(app);
				}
			});
			EditorState.loadSuperatomDictionary();
			spinner.stopAnimation();
			splash.dispose();
			spinner = null;
		}
		// Reset first, so the flag reflects this load only.
		loadFailed = false;
		workspace.loadWorkspace("workspace");
		// The default layout is used when there is no workspace file or it failed to load.
		if (!AppSettings.workspaceFile.exists() || loadFailed)
			workspace.restoreLayout();
		restoringFrame = false;
		app.activateWindow();
		app.repaintAll();
		return app;
	}

	/**
	 * Saves the workspace and the preferences, then closes the main window.
	 */
	private static void closeEditor(SketcherApp app) {
		// Saving comes first; disposing the frame leads to windowClosed, where main's listener
		// exits the program.
		workspace.saveWorkspace("workspace");
		PreferenceStore.save(true);
		app.getWindowHost().getFrame().dispose();
	}

	private static JMenuBar createMenuBar(final SketcherApp app) {
		final WindowHost host = app.getWindowHost();
		JMenu file = new JMenu("File");
		file.add(item("Open...", () -> {
			if (host.getOpenChooser().showOpenDialog(host.getFrame()) == JFileChooser.APPROVE_OPTION) {
				File chosen = host.getOpenChooser().getSelectedFile();
				ClipboardImporter.importFile(app, chosen);
			}
		}));
		file.add(item("Export...", () -> export(app)));
		file.addSeparator();
		file.add(item("Page Setup...", () -> {
			PagePrinter.setupPage(app);
			app.repaintAll();
		}));
		file.add(createPresetMenu(app));
		file.add(item("Print...", () -> PagePrinter.printDocument(host.getCanvas(), host.getInternalFrame().getTitle())));
		file.addSeparator();
		file.add(item("Quit", () -> closeEditor(app)));
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(app.getToolBarManager().getEditActions().createMenu());
		bar.add(createArrangeMenu(app));
		return bar;
	}

	/**
	 * Aligns, distributes, centres, stacks, encloses or joins the selected molecules and shapes,
	 * enabled while something is selected; and selects the items past a side of the page.
	 */
	private static JMenu createArrangeMenu(final SketcherApp app) {
		final JMenu arrange = new JMenu("Arrange");
		final SelectionOverlay sel = app.getSelectionOverlay();
		final ArrangeActions actions = app.getDocument().getArrangeActions();
		String[] sides = { "Top", "Bottom", "Left", "Right", "Middles", "Centres" };
		for (int i = 0; i < sides.length; i++) {
			// n is 0 to 3 for the four sides and 4 for both Middles and Centres. Top, Bottom and
			// Middles are HORIZONTAL, the rest VERTICAL. For example, "Align Centres" gives n 4
			// and VERTICAL.
			final int n = i < 4 ? i : 4;
			final ArrangeDirection orientation = i < 2 || i == 4 ? ArrangeDirection.HORIZONTAL : ArrangeDirection.VERTICAL;
			arrange.add(item("Align " + sides[i], () -> actions.align(orientation, n, true, sel.getSelectedLayers(), sel.getSelectedShapes())));
		}
		arrange.add(item("Distribute Horizontally", () -> actions.distribute(true, sel.getSelectedLayers(), sel.getSelectedShapes(), ArrangeDirection.HORIZONTAL, null)));
		arrange.add(item("Distribute Vertically", () -> actions.distribute(true, sel.getSelectedLayers(), sel.getSelectedShapes(), ArrangeDirection.VERTICAL, null)));
		arrange.add(item("Centre on Page", () -> actions.center(true, null, null, ArrangeDirection.ALL)));
		arrange.add(item("Stack", () -> actions.stack(true, sel.getSelectedLayers(), sel.getSelectedShapes())));
		arrange.addSeparator();
		final ChemSketchController shapes = app.getDocument().getSketchController();
		arrange.add(item("Enclose in Rectangle", () -> shapes.addBracketShape(sel.getSelectedNodes(), sel.getSelectedBonds(), sel.getSelectedShapes(), InteractionMode.RECTANGLE, 0)));
		arrange.add(item("Enclose in Ellipse", () -> shapes.addBracketShape(sel.getSelectedNodes(), sel.getSelectedBonds(), sel.getSelectedShapes(), InteractionMode.ELLIPSE, 0)));
		arrange.add(item("Add Axis Lines", () -> shapes.addGraphicLines(sel.getSelectedNodes(), sel.getSelectedBonds(), sel.getSelectedShapes(), 0)));
		arrange.add(item("Add Diagonal Line", () -> shapes.addGraphicLines(sel.getSelectedNodes(), sel.getSelectedBonds(), sel.getSelectedShapes(), 1)));
		JMenu offPage = new JMenu("Select Off-Page");
		String[] pageSides = { "Left", "Right", "Top", "Bottom" };
		for (int i = 0; i < pageSides.length; i++) {
			// The index passed is the position in this list: 0 Left, 1 Right, 2 Top, 3 Bottom.
			final int side = i;
			offPage.add(item(pageSides[i], () -> app.getDocument().getSelectionHelper().selectOutsideSide(side)));
		}
		arrange.add(offPage);
		arrange.addSeparator();
		// Two selected bonds fuse their fragments by the first onto the second; else two atoms merge.
		arrange.add(item("Join", () -> {
			ArrayList bonds = sel.getSelectedBonds(), atoms = sel.getSelectedNodes();
			// Bonds are checked first, so with two bonds and two atoms selected the bonds are
			// joined. Any other counts do nothing.
			if (bonds.size() == 2)
				app.getDocument().getEditController().joinBonds((Bond) bonds.get(0), (Bond) bonds.get(1));
			else if (atoms.size() == 2)
				app.getDocument().getEditController().joinAtoms((Atom) atoms.get(0), (Atom) atoms.get(1));
		}));
		arrange.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Re-checked on each opening; submenus stay enabled, and getItem gives null for
				// separators.
				for (int i = 0; i < arrange.getItemCount(); i++)
					if (arrange.getItem(i) != null)
						arrange.getItem(i).setEnabled(arrange.getItem(i) instanceof JMenu || sel.hasSelection());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return arrange;
	}

	private static JMenuItem item(String text, Runnable job) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> job.run());
		return item;
	}

	/**
	 * Writes the document in the format its file extension names (MOL when none matches).
	 */
	private static void export(SketcherApp app) {
		JFileChooser chooser = app.getWindowHost().getSaveChooser();
		if (chooser.showSaveDialog(app.getWindowHost().getFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		String path = chooser.getSelectedFile().getPath();
		// With no known extension the file is written as MOL and its path gets the mol extension.
		ChemFormat format = ChemFormat.byExtension(FileUtil.getExtension(path));
		if (format == null) {
			format = ChemFormat.MOL;
			path = FileUtil.withExtension(path, "mol");
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
			// Only the file name goes to the writer, not its directory.
			app.getFileUtil().writeToWriter(format, writer, new File(path).getName(), new WriteOptions());
		} catch (IOException e) {
			new ErrorDialog(AppFrame.ERROR, new UserMessage(e), app.getWindowHost().getFrame(), null).show();
		}
	}

	/**
	 * The document settings presets, listed when the menu opens; choosing one applies it as one
	 * undoable edit.
	 */
	private static JMenu createPresetMenu(final SketcherApp app) {
		final JMenu presets = new JMenu("Document Settings");
		presets.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Rebuilt on every opening, so the list follows the current settings library.
				presets.removeAll();
				PresetRegistry.getSettingsLibrary().populateMenu(new PresetMenu() {
					@Override
					public void addItem(final Object preset) {
						// The string "SEPARATOR" marks a separator; every other entry must be a
						// PresetItem.
						if ("SEPARATOR".equals(preset)) {
							presets.addSeparator();
							return;
						}
						presets.add(item(((PresetItem) preset).getName(), () -> {
							ArrayList edits = PresetRegistry.getSettingsLibrary().loadSettings(preset, app, true, true);
							// No history entry when nothing changed, but the view is still
							// refreshed.
							if (!edits.isEmpty())
								app.getHistoryManager().add(new CompositeCommand(app, "Document Settings", edits), true);
							app.refreshView();
							app.repaintAll();
						}));
					}
				});
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return presets;
	}
}
