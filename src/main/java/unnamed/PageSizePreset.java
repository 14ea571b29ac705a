/*
 * Identifies a stored settings preset by list index and origin. applyTo reads that preset's XML
 * and sends a page size to a PageSizeSink. The stored string's first line is dropped and the rest
 * is parsed, and children named page_width and page_height override the current AppSettings page
 * dimensions. toString returns the label.
 */
package unnamed;

import javax.measure.Measure;
import javax.measure.unit.NonSI;

import org.jdom.Element;

/**
 * Holds the index of a built-in or user document settings preset, for page size selection.
 */
public final class PageSizePreset {

    private final int index;
    private final boolean builtin;
    private final String label;

    public PageSizePreset(int index, boolean builtin, String label) {
        this.index = index;
        this.builtin = builtin;
        this.label = label;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean isBuiltin() {
        return this.builtin;
    }

    public final void applyTo(PageSizeSink target) {
        String stored;
        String rawXml;

        // Built-in presets index into builtinSettings and the others into userSettings, so the index must
        // fit the chosen list.
        stored = this.builtin
                ? (String) PresetRegistry.getSettingsLibrary().builtinSettings.get(this.index)
                : (String) PresetRegistry.getSettingsLibrary().userSettings.get(this.index);
        // Everything up to and including the first newline is skipped; with no newline, indexOf
        // gives -1 and the whole string is parsed. Example: "name\n<x/>" leaves "<x/>".
        rawXml = stored.substring(stored.indexOf("\n") + 1);
        Element rootElement = XmlDocument.parse(rawXml);
        // Defaults come from AppSettings, so a preset lacking either entry keeps the current value
        // for that dimension.
        float width = AppSettings.pageWidth.value;
        float height = AppSettings.pageHeight.value;
        for (Object child : rootElement.getChildren()) {
            Element entry = (Element) child;
            // Every child needs a name attribute, or equals throws NullPointerException. Values
            // are parsed as integers, so "612.5" throws NumberFormatException.
            if (entry.getAttributeValue("name").equals("page_width")) {
                width = Integer.parseInt(entry.getAttributeValue("value"));
                continue;
            }
            if (entry.getAttributeValue("name").equals("page_height")) {
                height = Integer.parseInt(entry.getAttributeValue("value"));
            }
        }

        // Both dimensions are passed as pixel measures.
        target.setSize(Measure.valueOf(width, NonSI.PIXEL), Measure.valueOf(height, NonSI.PIXEL));
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
