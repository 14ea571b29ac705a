/*
 * Holds the interactive state of one document editor: the picked, anchor, selected and hovered
 * items, the start, end and anchor points of a drag, the view transforms and scale, and a loaded
 * scene. Setters that drop a picked or anchor item first reset its hover and highlight flags so
 * nothing stays drawn as hovered. setEndPoint constrains a drag by the active tool, reading that
 * tool through the DocumentModel given at construction, as createItem also does. Two static
 * methods read and write the superatom dictionary as XML entry elements, held in
 * Superatom.dictionary keyed by abbreviation.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point2f;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class EditorState {

    private DocumentModel editor;

    protected DocumentItem pickedItem;
    protected DocumentItem anchorItem;
    protected Atom selectedItem;
    protected Atom hoveredItem;
    private double scale;
    private Molecule drawing;
    protected Molecule secondaryDrawing;
    protected ChainPath chainPath;
    /**
     * Created by the first setAnchor(float, float) call and reused by later ones.
     */
    protected Point2f anchor;
    protected Point2f startPoint;
    protected Point2f endPoint;
    protected float[][] transform;
    /**
     * Stored by reference as given; nothing here keeps the two arrays consistent with each other.
     */
    protected float[][] inverseTransform;
    protected boolean finished;
    /** The pointer angle around the selection centre when a rotation drag started. */
    protected double rotationAngle;
    /** The marquee drawn over the document while selecting. */
    protected DocumentItem selectionBox;

    public final double getRotationAngle() {
            return rotationAngle;
    }

    private SceneData sceneData;

    /**
     * @return the drawing
     */
    public final Molecule getDrawing() {
            return drawing;
    }

    public final void setDrawing(Molecule drawing) {
            this.drawing = drawing;
    }

    /**
     * @return the scale
     */
    public final double getScale() {
            return scale;
    }

    /**
     * @return the hoveredItem
     */
    public final Atom getHoveredItem() {
            return hoveredItem;
    }

    /**
     * @return the selectedItem
     */
    public final Atom getSelectedItem() {
            return selectedItem;
    }

    /**
     * @return the transform
     */
    public final float[][] getTransform() {
            return transform;
    }

    /**
     * @return the anchorItem
     */
    public final DocumentItem getAnchorItem() {
            return anchorItem;
    }

    /**
     * @return the pickedItem
     */
    public final DocumentItem getPickedItem() {
            return pickedItem;
    }

    /**
     * @return the startPoint
     */
    public final Point2f getStartPoint() {
            return startPoint;
    }

    public final void setScale(double newVal) {
            scale = newVal;
    }

    public final void setHoveredItem(Atom newVal) {
            hoveredItem = newVal;
    }

    public final void setInverseTransform(float[][] newVal) {
            inverseTransform = newVal;
    }

    /**
     * Reuses the existing Point2f when there is one, so any code holding the anchor object sees
     * the new coordinates; the overload below replaces the reference instead.
     */
    public final void setAnchor(float x, float y) {
            if (anchor == null)
                    anchor = new Point2f(x, y);
            else {
                    anchor.x = x;
                    anchor.y = y;
            }
    }

    public final void setAnchor(Point2f newVal) {
            anchor = newVal;
    }

    public final void setChainPath(ChainPath newState) {
            chainPath = newState;
    }

    /**
     * Does nothing without an anchor item, which must be an Atom; the new atom becomes the only
     * selected item.
     */
    public final void createItem(float x, float y, boolean keyDown, boolean alt) {
            if (anchorItem == null)
                    return;

            // Geometry.getOrCreateAtom gets the anchor atom, a fresh Atom at (x, y) and both
            // modifier flags; whatever it returns becomes the selection.
            Atom next = Geometry.getOrCreateAtom(editor.context, (Atom) anchorItem, new Atom(x, y), false, keyDown, alt);
            // The previous selection is unflagged before the swap, so only one atom draws as
            // selected.
            if (selectedItem != null)
                    selectedItem.setSelected(false);
            selectedItem = next;
            selectedItem.setSelected(true);

            editor.context.refreshView();
    }

    public final void clearSelectedItem(Atom item) {
            selectedItem = null;
    }

    public final void setSecondaryDrawing(Molecule newVal) {
            secondaryDrawing = newVal;
    }

    public final void setTransform(float[][] newVal) {
            transform = newVal;

    }

    public final void setAnchorItem(DocumentItem newVal) {
            // When the anchor is cleared, the old one loses its hover and highlight state so it
            // stops drawing as hovered.
            if (newVal == null && anchorItem != null) {
                    if (anchorItem instanceof GraphicShape) {
                            GraphicShape bond = (GraphicShape) anchorItem;
                            bond.setHoverIndex(-1);
                            anchorItem.setHovered(false);
                    } else {
                            anchorItem.setHighlighted(false);
                            anchorItem.setHovered(false);
                    }
            }
            // A non-null value replaces the anchor without touching the previous item's flags.
            anchorItem = newVal;
    }

    /**
     * Clearing works as in setAnchorItem, except that a ControlPoint only loses its highlight and
     * also unhighlights its owner, while its hover flag is left as it is.
     */
    public final void setPickedItem(DocumentItem newVal) {
            if (newVal == null && pickedItem != null) {
                    if (pickedItem instanceof GraphicShape) {
                            GraphicShape bond = (GraphicShape) pickedItem;
                            bond.setHoverIndex(-1);
                            pickedItem.setHovered(false);
                    } else if (pickedItem instanceof ControlPoint) {
                            pickedItem.setHighlighted(false);
                            ((ControlPoint) pickedItem).getOwner().setHighlighted(false);
                    } else {
                            pickedItem.setHighlighted(false);
                            pickedItem.setHovered(false);
                    }
            }
            // Replacing with another item likewise leaves the old item's flags untouched.
            pickedItem = newVal;
    }

    public final void setStartPoint(Point2f newVal) {
            startPoint = newVal;
    }

    /**
     * Needs startPoint set before any call with keepRatio true, and an editor from the
     * DocumentModel constructor to read the active tool.
     */
    public final void setEndPoint(Point2f newVal, boolean keepRatio) {
            if (keepRatio) {
                    if (editor.context.getCanvasState().getTool() == InteractionMode.LINE
                                    || editor.context.getCanvasState().getTool() == InteractionMode.ARROW
                                    || editor.context.getCanvasState().getTool() == InteractionMode.RULER) {
                            // LINE, ARROW and RULER snap to the axis of the larger offset: from
                            // (0,0), (10,4) gives (10,0); equal offsets such as (3,3) fall to the
                            // vertical case and give (0,3).
                            float xd = newVal.x - startPoint.x;
                            float yd = newVal.y - startPoint.y;
                            if (Math.abs(xd) > Math.abs(yd)) {
                                    // Keeps the offset's sign, so (-10,4) from (0,0) gives
                                    // (-10,0).
                                    newVal = new Point2f(startPoint.x + xd, startPoint.y);
                            } else {
                                    newVal = new Point2f(startPoint.x, startPoint.y + yd);
                            }
                    } else {
                            // From start (0,0) to (10,4) this gives (4,4), and to (10,-4) it gives
                            // (4,-4): each axis keeps the side of its own offset.
                            float small = Math.min(Math.abs(newVal.x - startPoint.x), Math.abs(newVal.y - startPoint.y));
                            newVal = new Point2f(startPoint.x + Math.copySign(small, newVal.x - startPoint.x), startPoint.y + Math.copySign(small, newVal.y - startPoint.y));
                    }

            }
            // Without keepRatio the point is stored as given, by reference.
            endPoint = newVal;

    }

    public final boolean isFinished() {
            return finished;
    }

    public final void setFinished(boolean finished) {
            this.finished = true;
    }

    public final SceneData getSceneData() {
            return sceneData;
    }

    /**
     * Loads the named scene through SceneLoader and sets the fill and line colour of each of its
     * shapes to AppSettings.colorGreen; getSceneData then returns it.
     */
    public final void loadScene(String name) {
            SceneLoader loader = new SceneLoader();
            sceneData = loader.load(name);
            Iterator it = sceneData.getShapes().iterator();
            while (it.hasNext()) {
                    SceneShape os = (SceneShape) it.next();
                    os.setFillColor(AppSettings.colorGreen);
                    os.setLineColor(AppSettings.colorGreen);
            }
    }

    public EditorState(DocumentModel editor) {
            this.editor = editor;
    }

    /**
     * Leaves editor null, so createItem and setEndPoint with keepRatio can't be used on an
     * instance built this way.
     */
    public EditorState() {

    }

    /**
     * A missing file returns at once; read and parse failures only print a stack trace.
     */
    public static void loadSuperatomDictionary() {
            if (!AppSettings.superatomsFile.exists())
                    return;
            try (FileReader fileReader = new FileReader(AppSettings.superatomsFile);
                            BufferedReader reader = new BufferedReader(fileReader)) {
                    // Each entry element supplies name, abbreviation, SMILES and connections
                    // attributes; a missing or non-numeric connections value throws
                    // NumberFormatException, which is caught below.
                    SAXBuilder builder = new SAXBuilder(false);
                    Document document;
                    document = builder.build(reader);
                    Element element = document.getRootElement();
                    // Only direct children named entry are read; other child elements are ignored.
                    List superatoms = element.getChildren("entry");
                    // The dictionary is replaced only after every entry has been read, so a parse
                    // error or a bad connections count keeps the old entries.
                    HashMap<String, Superatom> entries = new HashMap<String, Superatom>();
                    Iterator it = superatoms.iterator();
                    while (it.hasNext()) {
                            element = (Element) it.next();
                            String abbreviation = element.getAttributeValue("abbreviation");
                            Superatom at = new Superatom(element.getAttributeValue("name"), element
                                            .getAttributeValue("abbreviation"), element.getAttributeValue("SMILES"),
                                            Integer.parseInt(element.getAttributeValue("connections")));
                            // Entries are keyed by abbreviation, so a repeated abbreviation keeps
                            // the later entry.
                            entries.put(abbreviation, at);
                    }
                    Superatom.dictionary.clear();
                    Superatom.dictionary.putAll(entries);
                    reader.close();
                    fileReader.close();
            } catch (FileNotFoundException e) {
                    e.printStackTrace();
            } catch (JDOMException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                    e.printStackTrace();
            } catch (NumberFormatException e) {
                    e.printStackTrace();
            }
    }

    /**
     * Writes each dictionary entry back as an entry element under a superatoms root, the shape
     * loadSuperatomDictionary reads; entries come out in the dictionary's iteration order.
     */
    public static void saveSuperatomDictionary() {
            // Opening the FileWriter truncates the file before any entry is written; IOExceptions
            // are printed, not rethrown.
            try (FileWriter fileWriter = new FileWriter(AppSettings.superatomsFile);
                            BufferedWriter writer = new BufferedWriter(fileWriter)) {
                    XmlDocument xmlDocument = new XmlDocument(writer);
                    org.w3c.dom.Element superatomsElm = xmlDocument.createRoot("superatoms");
                    Iterator it = Superatom.dictionary.values().iterator();
                    while (it.hasNext()) {
                            Superatom at = (Superatom) it.next();
                            org.w3c.dom.Element element = xmlDocument.createElement("entry");
                            element.setAttribute("name", at.getName());
                            element.setAttribute("abbreviation", at.getAbbreviation());
                            element.setAttribute("SMILES", at.getSmiles());
                            element.setAttribute("connections", Integer.toString(at.getConnections()));
                            superatomsElm.appendChild(element);
                    }
                    xmlDocument.write();
                    writer.close();
                    fileWriter.close();
            } catch (IOException e) {
                    e.printStackTrace();
            }
    }
}
