/*
 * Abstract item whose subclasses supply all behaviour: reading state from a JDOM element, writing
 * themselves as a W3C DOM element through an XmlDocument, managing child items, resetting, and
 * reacting to enter and exit hooks. This class holds only the label and description given to the
 * constructor, and both are final.
 */
package unnamed;

import org.jdom.Element;

/**
 * Base class for items that can be read from and written to XML.
 */
public abstract class SerializableItem {

    protected final String label;
    protected final String description;

    public SerializableItem(String label, String description) {
        this.label = label;
        this.description = description;
    }

    public abstract void reset();

    public abstract void loadFromXml(Element xmlElement);

    public abstract org.w3c.dom.Element toDomElement(XmlDocument doc);

    public abstract void addChild(SerializableItem child);

    public abstract void removeChild(SerializableItem child);

    public abstract boolean containsChild(SerializableItem child);

    public abstract void onEnter();

    public abstract void onExit();

    public abstract boolean isRemovable();

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }
}
