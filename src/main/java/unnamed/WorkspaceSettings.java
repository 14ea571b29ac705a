/*
 * Saves the window layout to the XML file at AppSettings.workspaceFile and restores it: frame and
 * board bounds, board scale, toolbar window positions, file chooser directories, the active
 * overlay widget and the settings items in persistenceHandlers. The constructor fills
 * name-to-object maps for toolbars and file choosers. saveWorkspace writes each entry under its
 * key, and loadWorkspace looks saved entries up by the same key. loadWorkspace keeps the parsed
 * chooser element in fileChoosersElement so restoreFileChoosers can apply it then or on a later
 * call. restoreLayout sets the same pieces back to defaults, and both it and loadWorkspace finish
 * through refreshWidgets.
 */
package unnamed;

import gui.swing.Sketcher;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class WorkspaceSettings {

	/**
	 * Settings items are saved under "settings" in list order and read back by matching each
	 * child's name attribute to an item's label, so their order does not matter on load.
	 */
	private static ArrayList persistenceHandlers;
	/**
	 * Keys are the names written into each "toolbar" element; loadWorkspace only applies saved
	 * entries whose name is a key here.
	 */
	private final HashMap toolbarWindows = new HashMap();
	private final HashMap fileChoosers = new HashMap();
	private final SketcherApp app;
	/**
	 * Null until loadWorkspace finds a "filechoosers" element; restoreFileChoosers returns at once
	 * while it is null.
	 */
	private Element fileChoosersElement = null;

	public WorkspaceSettings(SketcherApp app) {
		this.app = app;
		toolbarWindows.put("format", app.getToolBarManager().getFormatToolBar());
		toolbarWindows.put("manipulation", app.getToolBarManager().getFunctionToolBar());
		toolbarWindows.put("stroke", app.getToolBarManager().getStrokeToolBar());
		toolbarWindows.put("text", app.getToolBarManager().getLabelToolBar());
		toolbarWindows.put("ring", app.getToolBarManager().getRingToolBar());
		toolbarWindows.put("bond", app.getToolBarManager().getBondToolBar());
		toolbarWindows.put("arrow", app.getToolBarManager().getArrowToolBar());
		toolbarWindows.put("draw", app.getToolBarManager().getShapeToolBar());
		toolbarWindows.put("orbital", app.getToolBarManager().getOrbitalToolBar());
		initFileChoosers();
	}

	/**
	 * Also re-run lazily when the first map value is null; put replaces the earlier entry for each
	 * of the four keys.
	 */
	private void initFileChoosers() {
		fileChoosers.put("generic", app.getWindowHost().getGenericChooser());
		fileChoosers.put("open", app.getWindowHost().getOpenChooser());
		fileChoosers.put("save", app.getWindowHost().getSaveChooser());
		fileChoosers.put("save_image", app.getWindowHost().getSaveImageChooser());
	}

	/**
	 * Does nothing when the workspace file is absent. Sections are applied in order. Any
	 * exception, such as a missing attribute or a non-integer value, skips the remaining sections,
	 * sets Sketcher.loadFailed and leaves the earlier sections applied; ensureBoardVisible still
	 * runs afterwards.
	 */
	public final void loadWorkspace(String name) {
		File file = new File(AppSettings.workspaceFile.getAbsolutePath());
		if (file.exists()) {
			try (FileReader reader = new FileReader(file);
					BufferedReader buf = new BufferedReader(reader)) {
				SAXBuilder builder = new SAXBuilder(false);
				// do not resolve external entities
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(buf);
				Element root = doc.getRootElement();
				// The frame is packed at the default preferred size before the saved size and
				// position are set; the UI is then laid out again and the overlay widgets are
				// placed for the new bounds.
				if (root.getChild("frame") != null) { // restore window location
					Sketcher.restoringFrame = true;
					Element frameElem = root.getChild("frame");
					app.getWindowHost().getFrame().setPreferredSize(Sketcher.defaultFrameSize);
					app.getWindowHost().getFrame().pack();
					app.getWindowHost().getFrame().setSize(new Dimension(frameElem.getAttribute("width").getIntValue(), frameElem.getAttribute("height").getIntValue()));
					app.getWindowHost().getFrame().setLocation(frameElem.getAttribute("x").getIntValue(), frameElem.getAttribute("y").getIntValue());
					app.getWindowHost().updateUI();
					app.getWindowHost().getFrame().validate();
					app.getOverlayManager().layoutWidgets();
				}
				if (root.getChild("board") != null) { // restore board panel location
					// When the root also has the marker child checked here, the saved board bounds
					// and scale are ignored and the board only moves to (180, 100).
					if (root.getChild("chemdoodle") == null) {
						Element frameElem = root.getChild("board");
						app.getWindowHost().getInternalFrame().setLocation(frameElem.getAttribute("x").getIntValue(), frameElem.getAttribute("y").getIntValue());
						app.getWindowHost().getInternalFrame().setSize(frameElem.getAttribute("width").getIntValue(), frameElem.getAttribute("height").getIntValue());
						if (frameElem.getAttribute("scale") != null) {
							app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(frameElem.getAttribute("scale").getIntValue());
						}
					} else { // new default
						app.getWindowHost().getInternalFrame().setLocation(180, 100);
					}
				}
				if (root.getChild("toolbars") != null) { // restore toolbar window locations
					List components = root.getChild("toolbars").getChildren("toolbar");
					// Positions are applied only when the saved count equals the nine mapped
					// toolbars; a list with any other count is skipped whole.
					if (components.size() == this.toolbarWindows.size()) {
						for (Iterator iter = components.iterator(); iter.hasNext();) {
							Element ele = (Element) iter.next();
							if (toolbarWindows.containsKey(ele.getAttributeValue("name"))) {
								ToolBarPanel tw = ((ToolBarPanel) (toolbarWindows.get(ele.getAttributeValue("name"))));
								// WARNING: fragile
								Container cont = tw.getParent().getParent().getParent().getParent();
								// The location goes to the fourth ancestor of the panel, the same
								// ancestor that buildToolbarsElement reads, so both must change
								// together if the nesting changes.
								cont.setLocation(ele.getAttribute("x").getIntValue(), ele.getAttribute("y").getIntValue());
							}
						}
					}
				}
				if (root.getChild("filechoosers") != null) {
					fileChoosersElement = root.getChild("filechoosers");
					// On Mac the element is only stored, leaving it for a later
					// restoreFileChoosers call.
					if(!AppSettings.osMac.value) {
						restoreFileChoosers();
					}
				}
				if (root.getChild("widgets") != null) {
					List widgetEles = root.getChild("widgets").getChildren("widget");
					for (Iterator iter = widgetEles.iterator(); iter.hasNext();) {
						Element ele = (Element) iter.next();
						String _widgetName = ele.getAttributeValue("name");
						// Each saved widget is matched to the first overlay widget with the same
						// title; only those with selected set to true are selected, and unknown
						// titles are skipped.
						for (Iterator witer = app.getOverlayManager().getWidgets().iterator(); witer.hasNext();) {
							OverlayWidget w = (OverlayWidget) witer.next();
							if (_widgetName.equals(w.getTitle())) {
								if ((ele.getAttribute("selected") != null) && ele.getAttribute("selected").getBooleanValue()) {
									app.getOverlayManager().select(w);
								}
								break;
							}
						}
					}
				}
				if(root.getChild("settings") != null) {
					List settings = root.getChild("settings").getChildren();
					for(Iterator iter = settings.iterator(); iter.hasNext();) {
						Element ele = (Element) iter.next();
						String name2 = ele.getAttributeValue("name");
						// Every handler whose label equals the name attribute reads the element,
						// so items absent from the file keep their current values.
						for(Iterator iter2 = WorkspaceSettings.persistenceHandlers.iterator(); iter2.hasNext();) {
							SerializableItem item = (SerializableItem) iter2.next();
							if(item.getLabel().equals(name2)) {
								item.loadFromXml(ele);
							}
						}
					}
				}
				refreshWidgets();
				buf.close();
				reader.close();
			} catch (Exception e) {
				Sketcher.loadFailed = true;
				e.printStackTrace();
			}
			// ensure board panel in view
			app.getWindowHost().ensureBoardVisible();
		}
	}

	public final void restoreFileChoosers() {
		if (fileChoosersElement == null) {
			return;
		}
		// Only the first value in the map's iteration order is checked; a null there re-fetches
		// all four choosers.
		if (fileChoosers.values().iterator().next() == null) {
			initFileChoosers();
		}
		for (Iterator iter = fileChoosersElement.getChildren("filechooser").iterator(); iter.hasNext();) {
			Element ele = (Element) iter.next();
			if (fileChoosers.containsKey(ele.getAttributeValue("name"))) {
				((JFileChooser) (fileChoosers.get(ele.getAttributeValue("name")))).setCurrentDirectory(new File(ele.getAttributeValue("path")));
			}
		}
	}

	/**
	 * Overwrites the workspace file with elements in the order frame, board, toolbars,
	 * filechoosers, widgets, settings; only an IOException is caught and printed.
	 */
	public final void saveWorkspace(String name) {
		try (FileWriter writer = new FileWriter(AppSettings.workspaceFile.getAbsolutePath());
				BufferedWriter buf = new BufferedWriter(writer)) {
			XmlDocument doc = new XmlDocument(buf);
			org.w3c.dom.Element root = doc.createRoot("workspace");
			root.setAttribute("was_condensed", "false");

			// write frame location
			org.w3c.dom.Element frameEle = doc.createElement("frame");
			frameEle.setAttribute("x", Integer.toString(app.getWindowHost().getFrame().getLocation().x));
			frameEle.setAttribute("y", Integer.toString(app.getWindowHost().getFrame().getLocation().y));
			frameEle.setAttribute("width", Integer.toString(app.getWindowHost().getFrame().getWidth()));
			frameEle.setAttribute("height", Integer.toString(app.getWindowHost().getFrame().getHeight()));
			root.appendChild(frameEle);

			// write board panel location
			org.w3c.dom.Element boardEle = doc.createElement("board");
			boardEle.setAttribute("x", Integer.toString(app.getWindowHost().getInternalFrame().getLocation().x));
			boardEle.setAttribute("y", Integer.toString(app.getWindowHost().getInternalFrame().getLocation().y));
			boardEle.setAttribute("width", Integer.toString(app.getWindowHost().getInternalFrame().getWidth()));
			boardEle.setAttribute("height", Integer.toString(app.getWindowHost().getInternalFrame().getHeight()));
			// The scale is stored as the selector's index, which loadWorkspace passes back to
			// setSelectedIndex.
			boardEle.setAttribute("scale", Integer.toString(app.getToolBarManager().getFormatToolBar().getScaleSelector().getSelectedIndex()));
			root.appendChild(boardEle);
			root.appendChild(buildToolbarsElement(doc));
			root.appendChild(buildFileChoosersElement(doc));
			root.appendChild(buildWidgetsElement(doc));
			org.w3c.dom.Element settingsElem = doc.createElement("settings");
			for(Iterator iter = persistenceHandlers.iterator(); iter.hasNext();) {
				settingsElem.appendChild(((SerializableItem) (iter.next())).toDomElement(doc));
			}
			root.appendChild(settingsElem);
			doc.write();
			buf.close();
			writer.close();			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private org.w3c.dom.Element buildFileChoosersElement(XmlDocument doc) {
		// Same first-value check as restoreFileChoosers, so saving works even if the choosers were
		// not yet available at construction.
		if (fileChoosers.values().iterator().next() == null) { // lazy load
			initFileChoosers();
		}
		org.w3c.dom.Element fcsElement = doc.createElement("filechoosers");
		org.w3c.dom.Element fcElement;
		Set entries = fileChoosers.entrySet();
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			fcElement = doc.createElement("filechooser");
			fcElement.setAttribute("name", (String) entry.getKey());
			// Stores the absolute path of the chooser's current directory, which
			// restoreFileChoosers turns back into a File.
			fcElement.setAttribute("path", ((JFileChooser) (entry.getValue())).getCurrentDirectory().getAbsolutePath());
			fcsElement.appendChild(fcElement);
		}
		return fcsElement;
	}

	private org.w3c.dom.Element buildWidgetsElement(XmlDocument doc) {
		org.w3c.dom.Element widgetsEle = doc.createElement("widgets");
		org.w3c.dom.Element widgetEle;
		for (Iterator iter = app.getOverlayManager().getWidgets().iterator(); iter.hasNext();) {
			OverlayWidget item = (OverlayWidget) iter.next();
			widgetEle = doc.createElement("widget");
			widgetEle.setAttribute("name", item.getTitle());
			// Only the active widget gets a selected attribute; loadWorkspace treats its absence
			// as not selected.
			if (item == app.getOverlayManager().getActiveWidget()) {
				widgetEle.setAttribute("selected", "true");
			}
			widgetsEle.appendChild(widgetEle);
		}
		return widgetsEle;
	}

	private org.w3c.dom.Element buildToolbarsElement(XmlDocument doc) {
		org.w3c.dom.Element toolbarsEle = doc.createElement("toolbars");
		org.w3c.dom.Element toolbarEle;
		for (Iterator iter = toolbarWindows.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			toolbarEle = doc.createElement("toolbar");
			toolbarEle.setAttribute("name", (String) entry.getKey());// WARNING: fragile
			toolbarEle.setAttribute("x", Integer.toString(((ToolBarPanel) entry.getValue()).getParent().getParent().getParent().getParent().getLocation().x));
			toolbarEle.setAttribute("y", Integer.toString(((ToolBarPanel) entry.getValue()).getParent().getParent().getParent().getParent().getLocation().y));
			toolbarsEle.appendChild(toolbarEle);
		}
		return toolbarsEle;
	}

	/**
	 * Resets what loadWorkspace restores. The frame is packed at the default size and centred, the
	 * default radio tool is chosen and the scale is set to index 6. The view is reset, every
	 * chooser is set to the home path, the status widget is selected and every settings item is
	 * reset.
	 */
	public final void restoreLayout() {
		app.getWindowHost().getFrame().setPreferredSize(Sketcher.defaultFrameSize);
		// ensure the default sizes are used
		app.getWindowHost().getFrame().pack();
		DialogUtils.centerOnScreen(app.getWindowHost().getFrame());
		// The frame is maximized whenever the default width differs from 1170.
		if(Sketcher.defaultFrameSize.width != 1170)
			app.getWindowHost().getFrame().setExtendedState(Frame.MAXIMIZED_BOTH);
		app.getWindowHost().updateUI();
		app.getWindowHost().getFrame().validate();
		app.getOverlayManager().layoutWidgets();
		app.getToolBarManager().selectDefaultRadio();
		app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(6); // Set scale default
		app.getWindowHost().resetView(false, true);
		// reset the file chooser locations
		File file = new File(AppSettings.homePath.value );
		Iterator iter = this.fileChoosers.values().iterator();
		while (iter.hasNext()) {
			JFileChooser jfc = (JFileChooser) (iter.next());
			jfc.setCurrentDirectory(file);
		}
		// activate the default widget
		app.getOverlayManager().select(app.getOverlayManager().getStatusWidget());
		for (Iterator iter1 = persistenceHandlers.iterator(); iter1.hasNext();) {
			SerializableItem handler = (SerializableItem) iter1.next();
			handler.reset();
		}
		refreshWidgets();
		// ensure board panel in view
		app.getWindowHost().ensureBoardVisible();
	}

	/**
	 * Updates every overlay widget, repaints the overlay panel and calls showAll; loadWorkspace
	 * and restoreLayout both end here.
	 */
	private void refreshWidgets() {
		for (Iterator iter = app.getOverlayManager().getWidgets().iterator(); iter.hasNext();) {
			OverlayWidget widget = (OverlayWidget) iter.next();
			widget.update();
		}
		app.getWindowHost().getOverlayPanel().repaint();
		app.showAll();
	}

	static {
		// Runs once at class load, so the handler list is shared by every instance.
		persistenceHandlers = new ArrayList();
		persistenceHandlers.add(AppSettings.viewPerpendicularAtomGuidelines);
		persistenceHandlers.add(AppSettings.viewCircularAtomGuidelines);
		persistenceHandlers.add(AppSettings.viewBackgroundGuidelinesInch);
		persistenceHandlers.add(AppSettings.viewBackgroundGuidelinesHalf);
		persistenceHandlers.add(AppSettings.viewBackgroundGuidelinesQuarter);
		persistenceHandlers.add(AppSettings.viewBondGuidelines);
		persistenceHandlers.add(AppSettings.viewFilledRings);
		persistenceHandlers.add(AppSettings.viewMoleculeBounds);
		persistenceHandlers.add(AppSettings.viewMoleculePerpendicularGuides);
		persistenceHandlers.add(AppSettings.viewMarginGuidelines);
		persistenceHandlers.add(AppSettings.viewCrosshairs);
		persistenceHandlers.add(AppSettings.widgetMolgrabberDatabaseChoice);
		persistenceHandlers.add(AppSettings.searchWidgetExcludePdb);
		persistenceHandlers.add(AppSettings.searchWidgetFileSizeMax);
		persistenceHandlers.add(AppSettings.searchWidgetMaxResults);
	}
}
