package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Undoable edit that records an item's style before and after the current settings are applied to it.
 * For a null item it records the document settings (AppSettings.renderingPreferences) instead,
 * and follows each restore with FileUtil's refresh, as loading settings does.
 */
public class StateChangeEdit extends Command {

	private final DocumentItem item;
	private final String before;
	private String after;

	/**
	 * Keeps the item whose style is about to change, and its style now.
	 */
	public StateChangeEdit(SketcherApp app, DocumentItem item) {
		super(app);
		this.item = item;
		// The state is captured at once, so this must be built before the change is applied.
		this.before = getState();
	}

	/**
	 * Records the item's style after the change, as the state to return to on redo.
	 */
	public void recordFinalState() {
		// Until this is called, after stays null and execute has no recorded state to restore.
		after = getState();
	}

	private String getState() {
		try {
			StringWriter out = new StringWriter();
			XmlDocument doc = new XmlDocument(out);
			// restore matches each child to a setting by comparing the child's name attribute with
			// the setting's label.
			org.w3c.dom.Element root = doc.createRoot("preferences");
			for (Iterator it = getStyle().iterator(); it.hasNext();)
				root.appendChild(((SerializableItem) it.next()).toDomElement(doc));
			doc.write();
			return out.toString();
		} catch (IOException e) {
			// The StringWriter is in memory; any IOException is rethrown unchecked so callers need
			// not declare it.
			throw new UncheckedIOException(e);
		}
	}

	private ArrayList getStyle() {
		return item == null ? AppSettings.renderingPreferences : item.getPreferences();
	}

	private void restore(String state) {
		for (Iterator it = XmlDocument.parse(state).getChildren().iterator(); it.hasNext();) {
			Element node = (Element) it.next();
			for (Iterator style = getStyle().iterator(); style.hasNext();) {
				SerializableItem setting = (SerializableItem) style.next();
				// A setting with no matching node keeps its value, and a node whose name fits
				// several settings loads into each.
				if (setting.getLabel().equals(node.getAttributeValue("name")))
					setting.loadFromXml(node);
			}
		}
		if (item == null)
			context.getFileUtil().refresh();
	}

	public void execute() {
		restore(after);
	}

	public void undo() {
		restore(before);
	}
}
