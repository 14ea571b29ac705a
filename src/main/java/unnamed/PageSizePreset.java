package unnamed;

import javax.measure.Measure;
import javax.measure.unit.NonSI;

import org.jdom.Element;

/**
 * Holds an index and unit type for page size selection.
 */
public final class PageSizePreset {

    private final int index;
    private final boolean metric;
    private final String label;

    public PageSizePreset(int index, boolean metric, String label) {
        this.index = index;
        this.metric = metric;
        this.label = label;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean isMetric() {
        return this.metric;
    }

    /**
     * Reads the stored preset text and sends its page width and height to the target.
     */
    public final void applyTo(PageSizeSink target) {
        String separator;
        String rawXml;

        // Metric presets index into builtinSettings and the others into userSettings, so the index must
        // fit the chosen list.
        separator = this.metric
                ? (String) PresetRegistry.getInstance().builtinSettings.get(this.index)
                : (String) PresetRegistry.getInstance().userSettings.get(this.index);
        // Skips the first line of the stored text. If there is no newline, indexOf gives -1 and
        // the whole text is parsed.
        rawXml = separator.substring(separator.indexOf("\n") + 1);
        Element rootElement = XmlDocument.parse(rawXml);
        // Falls back to the current page size when the XML gives no width or height.
        float width = AppSettings.pageWidth.value;
        float height = AppSettings.pageHeight.value;
        for (Object child : rootElement.getChildren()) {
            Element entry = (Element) child;
            // A child without a name attribute throws a NullPointerException here.
            if (entry.getAttributeValue("name").equals("page_width")) {
                // Values must be integer strings; "612.5" throws a NumberFormatException.
                width = Integer.parseInt(entry.getAttributeValue("value"));
                continue;
            }
            if (entry.getAttributeValue("name").equals("page_height")) {
                height = Integer.parseInt(entry.getAttributeValue("value"));
            }
        }

        // Both sizes are passed to the target in pixels.
        target.setSize(Measure.valueOf(width, NonSI.PIXEL), Measure.valueOf(height, NonSI.PIXEL));
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
