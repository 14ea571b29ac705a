/*
 * Holds a document's state: atoms, bonds, selected atoms and bonds, shapes, molecules, properties
 * and page settings. Other code reads and edits these lists in place. The setters swap in whole
 * new lists, so a reference taken earlier then points at a list the model no longer uses.
 */
package unnamed;

import java.util.ArrayList;

public class DocumentModel{
    protected ArrayList atoms = new ArrayList();
    protected ArrayList selectedBonds = new ArrayList();
    protected ArrayList bonds = new ArrayList();
    protected ArrayList selectedAtoms = new ArrayList();
    protected final SketcherApp context;
    /**
     * This initialiser runs before the constructor body sets context, so EditorState's constructor
     * sees a null context through this model.
     */
    protected final EditorState selection = new EditorState(this);
    protected static final Atom warningAnchors[] = new Atom[8];
    /** The graphic shapes and the document objects (molecules) of the document. */
    protected ArrayList shapes = new ArrayList();
    protected ArrayList documentObjects = new ArrayList();

    public final ArrayList getShapes(){
        return shapes;
    }

    public final ArrayList getDocumentObjects(){
        return documentObjects;
    }

    /** The document's properties and page settings, as written to a document file. */
    protected final java.util.Properties properties = new java.util.Properties();
    protected final java.util.Properties pageSettings = new java.util.Properties();

    public final java.util.Properties getProperties(){
        return properties;
    }

    public final java.util.Properties getPageSettings(){
        return pageSettings;
    }


    public final ArrayList getAtoms(){
        return atoms;
    }


    public final ArrayList getBonds(){
        return bonds;
    }



    public final EditorState getSelection(){
        return selection;
    }

    public final ArrayList getSelectedBonds(){
        return selectedBonds;
    }

    public final ArrayList getSelectedAtoms(){
        return selectedAtoms;
    }


    /**
     * Replaces the list reference rather than copying; the caller's list becomes the model's own.
     */
    public final void setSelectedAtoms(ArrayList atoms){
        this.selectedAtoms = atoms;
    }

    public final void setAtoms(ArrayList atoms){
        this.atoms = atoms;
    }

    protected DocumentModel(final SketcherApp context){
        this.context = context;
    }

    public final void setBonds(ArrayList bonds){
        this.bonds = bonds;
    }

    public final void setSelectedBonds(ArrayList bonds){
        this.selectedBonds = bonds;
    }
    

    static{
        // The static anchors are shared by all documents: eight atoms at x 15, one every 25 units
        // down from y 15, so i = 0 gives y 15 and i = 7 gives 15 + 7 × 25 = 190.
        int y = 15;
        for(int i = 0; i < warningAnchors.length; i++){
            warningAnchors[i] = new Atom(15.0F, y);
            y+=25;
        }
    }

}
