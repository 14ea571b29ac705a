/*
 * Holds the editor's current selection of atoms and shapes, with the bonds and document objects
 * derived from it, and draws the marquee or lasso, dashed bounds, corner handles and rotation
 * pivot. Mouse drags feed addDragPoint, and toggleSelection turns the dragged outline or the
 * picked item into changes to the selection. Those changes, and those from setSelection, run
 * through refreshSelection, which syncs bond flags, recomputes bounds and pivot and refreshes the
 * widgets. The selected lists and each item's own selected flag are updated together by the
 * methods here. A cleared selection is kept as a snapshot that restoreSelection and canRestore
 * bring back, pruned to items still in the document. The bond and layer lists are lazy caches that
 * are emptied when the selection is cleared or toggled.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

public final class SelectionOverlay {
    /**
     * Its dashPhase field is read by paint as the dash phase; refreshSelection and refreshOverlay
     * start it and an empty selection stops it.
     */
    private final AnimationDriver dashAnimation;
    private static final Color selectionColor;
    /**
     * Outline of a freehand drag in LASSO or SHAPES mode, built point by point in addDragPoint;
     * null when no such drag is active.
     */
    Polygon lassoPolygon;
    /**
     * Selected atoms, updated together with each atom's own selected flag.
     */
    private final ArrayList selectedNodes;
    /**
     * Snapshot of the last non-empty node selection, taken by clearSelection and used by
     * restoreSelection and canRestore.
     */
    private final ArrayList savedNodes;
    /**
     * Lazy cache filled by getSelectedBonds and emptied by clearSelection and toggleSelection.
     */
    private final ArrayList selectedBonds;
    /**
     * Lazy cache filled by getSelectedLayers and emptied by clearSelection and toggleSelection.
     */
    private final ArrayList selectedLayers;
    private final ArrayList selectedShapes;
    private final ArrayList savedShapes;
    /**
     * Bounds of the selected nodes and shapes without padding; they give the handle corners and
     * the default pivot, and are null after clearSelection until updateBounds runs again.
     */
    private Rectangle2D selectionBounds;
    /**
     * Wider bounds used for hit tests and the dashed outline: bonds are included and lassoPadding
     * is added on every side.
     */
    Rectangle2D hitBounds;
    /**
     * -1 means no handle, 1 the min corner and 2 the max corner; set by hitTestHandle and reset to
     * -1 when the selection becomes empty.
     */
    private int activeHandle;
    /**
     * Corners captured by saveCorners; they stay fixed while selectionBounds changes afterwards.
     */
    private Point2f savedMin;
    private Point2f savedMax;
    /**
     * First point of a marquee drag; later points only overwrite dragEnd.
     */
    private Point2f dragStart;
    private Point2f dragEnd;
    /**
     * Pivot drawn by paint; snapPivot changes it in place, so the object returned by
     * getRotationCenter follows later changes.
     */
    private Point3f rotationCenter;
    /**
     * True once snapPivot has placed the pivot; updatePivot then keeps it until updateBounds or
     * resetPivot clears the flag.
     */
    private boolean pivotSet;
    final SketcherApp editor;

    public SelectionOverlay(SketcherApp editor)
    {
        dashAnimation = new AnimationDriver(this);
        selectedNodes = new ArrayList();
        savedNodes = new ArrayList();
        selectedBonds = new ArrayList();
        selectedLayers = new ArrayList();
        selectedShapes = new ArrayList();
        savedShapes = new ArrayList();
        activeHandle = -1;
        pivotSet = false;
        this.editor = editor;
    }

    /**
     * In LASSO or SHAPES mode every point extends the polygon. In other modes the first point
     * becomes dragStart and each later one replaces dragEnd, so the marquee spans from the press
     * point to the latest point. Example: points (0,0), (5,5), (8,2) give start (0,0) and end
     * (8,2).
     */
    public final void addDragPoint(int x, int y)
    {
        if(editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.LASSO || editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.SHAPES)
        {
            if(lassoPolygon == null)
                lassoPolygon = new Polygon();
            lassoPolygon.addPoint(x, y);
        } else
        if(dragStart == null)
            dragStart = new Point2f(x, y);
        else
            dragEnd = new Point2f(x, y);
    }

    public final void updateBounds()
    {
        if(!hasSelection())
            return;
        // selectionBounds uses only nodes and shapes, while hitBounds also passes the selected
        // bonds and the true flag.
        selectionBounds = GeometryUtils.getDocumentBounds(selectedNodes, null, selectedShapes, false);
        hitBounds = GeometryUtils.getDocumentBounds(selectedNodes, getSelectedBonds(), selectedShapes, true);
        // With no group bounds a copy is taken, so the padding below leaves selectionBounds as it is.
        if(hitBounds == null)
            hitBounds = (Rectangle2D)selectionBounds.clone();
        // Example: with lassoPadding 2, a rectangle at (10,10) of size 20 by 20 becomes one at
        // (8,8) of size 24 by 24.
        hitBounds.setRect(hitBounds.getMinX() - (double)AppSettings.lassoPadding.value, hitBounds.getMinY() - (double)AppSettings.lassoPadding.value, hitBounds.getWidth() + (double)(2.0F * AppSettings.lassoPadding.value), hitBounds.getHeight() + (double)(2.0F * AppSettings.lassoPadding.value));
        // keep a pivot that is in use by an ongoing rotation
        if((editor.getInteractionController().getMode() == editor.getInteractionController().getSelectMode() && editor.getInteractionController().getSelectMode().getDragMode() == DragMode.ROTATE && editor.getInteractionController().getSelectMode().isMouseDown()) || editor.getInteractionController().getMode() == editor.getInteractionController().getRotateTool() && editor.getInteractionController().getRotateTool().getCenter() != null)
            return;
        // Dropping the flag discards any pivot placed by snapPivot, so updatePivot moves it back
        // to the centre of the new bounds.
        pivotSet = false;
        updatePivot();
    }

    /**
     * Runs after every selection change. With nothing selected it only resets the handle, stops
     * the dash animation and disables the toolbar's selection actions; bounds are not recomputed.
     */
    private void refreshSelection()
    {
        if(selectedNodes.isEmpty() && selectedShapes.isEmpty())
        {
            activeHandle = -1;
            dashAnimation.stop();
            editor.getOverlayManager().getToolbarWidget().setSelectionEnabled(false);
            return;
        }
        Bond bond;
        // The loop's update step sets each bond's flag, so a bond counts as selected exactly when
        // both of its atoms are.
        for(Iterator iterator = editor.getDocument().getBonds().iterator(); iterator.hasNext(); bond.setSelected(isFullySelected(bond)))
            bond = (Bond)iterator.next();

        editor.getDocument().getSelection().setPickedItem(null);
        editor.getOverlayManager().getToolbarWidget().setSelectionEnabled(true);
        dashAnimation.start();
        updateBounds();
        updatePivot();
        editor.getOverlayManager().getStatusWidget().refresh();
        editor.getOverlayManager().getSidebarWidget().refresh();
    }

    /**
     * The marquee or lasso and the selection outline use the animated dashed stroke; handles and
     * pivot use a solid stroke of the same width.
     */
    public final void paint(Graphics2D g)
    {
        g.setColor(selectionColor);
        float dash[] = {
            5F
        };
        // The width shrinks as scale grows: scale 2 gives 0.25 and scale 0.5 gives 1.
        float width = 0.5F / (float)AppSettings.scale.value;
        // Using the animation value as the dash phase makes the dashes crawl while dashAnimation
        // runs.
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0F, dash, dashAnimation.dashPhase));
        // The lasso is drawn only while the mode is still LASSO or SHAPES; a marquee needs both
        // drag points and RECT_MARQUEE mode.
        if(lassoPolygon != null && (editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.LASSO || editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.SHAPES))
        {
            g.draw(lassoPolygon);
        } else
        if(dragStart != null && dragEnd != null && editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.RECT_MARQUEE)
        {
            // Min and max make the rectangle correct whatever the drag direction: dragging from
            // (10,10) to (4,6) draws at (4,6) with size 6 by 4.
            float maxX = Math.max(dragStart.x, dragEnd.x);
            float minX = Math.min(dragStart.x, dragEnd.x);
            float maxY = Math.max(dragStart.y, dragEnd.y);
            float minY = Math.min(dragStart.y, dragEnd.y);
            g.draw(new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY));
        }
        if(hasSelection())
        {
            g.draw(hitBounds);
            g.setStroke(new BasicStroke(width));
            // A lone atom gets neither handles nor pivot, and handles appear only while select
            // mode is the active mode.
            if((selectedNodes.size() > 1 || !selectedShapes.isEmpty()) && editor.getInteractionController().getMode() == editor.getInteractionController().getSelectMode())
            {
                // Each handle is a square anchorBoxWidth wide, centred on a corner of
                // selectionBounds, the same corners hitTestHandle measures against.
                Rectangle2D.Float minHandle = new Rectangle2D.Float((float)selectionBounds.getMinX() - AppSettings.anchorBoxWidth.value / 2.0F, (float)selectionBounds.getMinY() - AppSettings.anchorBoxWidth.value / 2.0F, AppSettings.anchorBoxWidth.value, AppSettings.anchorBoxWidth.value);
                Rectangle2D.Float maxHandle = new Rectangle2D.Float((float)selectionBounds.getMaxX() - AppSettings.anchorBoxWidth.value / 2.0F, (float)selectionBounds.getMaxY() - AppSettings.anchorBoxWidth.value / 2.0F, AppSettings.anchorBoxWidth.value, AppSettings.anchorBoxWidth.value);
                // The handle last picked by hitTestHandle is filled.
                if(activeHandle == 1)
                {
                    g.setColor(AppSettings.colorBrown);
                    g.fill(minHandle);
                }
                g.draw(minHandle);
                if(activeHandle == 2)
                {
                    g.setColor(AppSettings.colorBrown);
                    g.fill(maxHandle);
                }
                g.draw(maxHandle);
            }
            if(selectedNodes.size() > 1 || !selectedShapes.isEmpty())
            {
                // The pivot is a circle anchorBoxWidth across, filled while the pivot itself is
                // being dragged, with a one unit dot at its centre and four ticks reaching 3 units
                // out from its edge.
                Ellipse2D.Float pivotMarker = new Ellipse2D.Float(rotationCenter.x - AppSettings.anchorBoxWidth.value / 2.0F, rotationCenter.y - AppSettings.anchorBoxWidth.value / 2.0F, AppSettings.anchorBoxWidth.value, AppSettings.anchorBoxWidth.value);
                g.draw(pivotMarker);
                if(editor.getInteractionController().getSelectMode().getDragMode() == DragMode.ROTATE_ANCHOR)
                    g.fill(pivotMarker);
                // Above scale 1 the dot is shifted by 0.4 towards the pivot; otherwise its
                // top-left corner sits on the pivot.
                g.fill(new Ellipse2D.Float(rotationCenter.x - (AppSettings.scale.value > 1.0D ? 0.4F : 0.0F), rotationCenter.y - (AppSettings.scale.value > 1.0D ? 0.4F : 0.0F), 1.0F, 1.0F));
                g.draw(new Line2D.Float(rotationCenter.x - AppSettings.anchorBoxWidth.value / 2.0F - 3F, rotationCenter.y, rotationCenter.x - AppSettings.anchorBoxWidth.value / 2.0F, rotationCenter.y));
                g.draw(new Line2D.Float(rotationCenter.x + AppSettings.anchorBoxWidth.value / 2.0F + 3F, rotationCenter.y, rotationCenter.x + AppSettings.anchorBoxWidth.value / 2.0F, rotationCenter.y));
                g.draw(new Line2D.Float(rotationCenter.x, rotationCenter.y - AppSettings.anchorBoxWidth.value / 2.0F - 3F, rotationCenter.x, rotationCenter.y - AppSettings.anchorBoxWidth.value / 2.0F));
                g.draw(new Line2D.Float(rotationCenter.x, rotationCenter.y + AppSettings.anchorBoxWidth.value / 2.0F + 3F, rotationCenter.x, rotationCenter.y + AppSettings.anchorBoxWidth.value / 2.0F));
            }
        }
    }

    /**
     * Builds a new point on each call; selectionBounds must be set, which holds after updateBounds
     * has run on a non-empty selection.
     */
    public final Point2f getMaxPoint()
    {
        return new Point2f((float)selectionBounds.getMaxX(), (float)selectionBounds.getMaxY());
    }

    public final Point2f getPivotPoint()
    {
        return GeometryUtils.toPoint2f(rotationCenter);
    }

    public final Point3f getRotationCenter()
    {
        // Returns the live pivot object that snapPivot changes, not a copy.
        return rotationCenter;
    }

    public final int getActiveHandle()
    {
        return activeHandle;
    }

    public final ArrayList getSelectedNodes()
    {
        return selectedNodes;
    }

    /**
     * Lazily fills the cache with every document bond whose flag is set. When no bond is selected
     * the list stays empty, so the document is scanned again on each call.
     */
    public final ArrayList getSelectedBonds()
    {
        if(selectedBonds.isEmpty())
        {
            Bond bond;
            for(Iterator iterator = editor.getDocument().getBonds().iterator(); iterator.hasNext();)
            {
                bond = (Bond)iterator.next();
                if(bond.isSelected())
                    selectedBonds.add(bond);
            }

        }
        return selectedBonds;
    }

    /**
     * Lazily collects the distinct document objects owning the selected atoms, in the order their
     * first atom appears in selectedNodes.
     */
    public final ArrayList getSelectedLayers()
    {
        if(selectedLayers.isEmpty())
        {
            Molecule object;
            for(Iterator iterator = selectedNodes.iterator(); iterator.hasNext();)
            {
                object = ((Atom)iterator.next()).getDocumentObject();
                if(!selectedLayers.contains(object))
                    selectedLayers.add(object);
            }

        }
        return selectedLayers;
    }

    public final ArrayList getSelectedShapes()
    {
        return selectedShapes;
    }

    /**
     * Surfaces are not tracked by the selection, so none are ever selected.
     */
    public final ArrayList getSelectedSurfaces()
    {
        return new ArrayList();
    }

    public final Point2f getSavedMax()
    {
        return savedMax;
    }

    public final Point2f getSavedMin()
    {
        return savedMin;
    }

    public final Point2f getMinPoint()
    {
        return new Point2f((float)selectionBounds.getMinX(), (float)selectionBounds.getMinY());
    }

    /**
     * Bonds are not counted: a selection exists when at least one atom or shape is selected.
     */
    public final boolean hasSelection()
    {
        return !selectedNodes.isEmpty() || !selectedShapes.isEmpty();
    }

    /**
     * With a single atom and no shapes there are no handles to hit. The max corner is tested
     * first, so when both corners lie in range, as for a very small selection, handle 2 wins.
     * Example: with anchorBoxWidth 6, a press 7.5 units from the max corner picks it, while one 8
     * units away picks nothing.
     */
    public final boolean hitTestHandle(float x, float y)
    {
        if(!hasSelection())
            return false;
        if(selectedNodes.size() == 1 && selectedShapes.isEmpty())
            return false;
        Point2f point = new Point2f(x, y);
        if(point.distance(getMaxPoint()) < AppSettings.anchorBoxWidth.value + 2.0F)
        {
            activeHandle = 2;
            return true;
        }
        if(point.distance(getMinPoint()) < AppSettings.anchorBoxWidth.value + 2.0F)
        {
            activeHandle = 1;
            return true;
        } else
        {
            activeHandle = -1;
            return false;
        }
    }

    /**
     * True for points in a band 40 units wide outside hitBounds; points inside hitBounds are
     * excluded. Example: with hitBounds from (0,0) to (100,50), (120,25) is in the zone, while
     * (150,25) and (50,25) are not.
     */
    public final boolean isInRotateZone(float x, float y)
    {
        if(!hasSelection())
            return false;
        // a 40 unit band around the hit bounds
        Area area = new Area(new Rectangle2D.Double(hitBounds.getMinX() - 40D, hitBounds.getMinY() - 40D, hitBounds.getWidth() + 80D, hitBounds.getHeight() + 80D));
        area.subtract(new Area(hitBounds));
        return area.contains(new Point2D.Float(x, y));
    }

    public final boolean containsPoint(float x, float y)
    {
        if(!hasSelection())
            return false;
        else
            return hitBounds.contains(x, y);
    }

    /**
     * Does nothing while something is selected or nothing was saved. setSelection receives
     * savedNodes itself; this works because clearSelection only overwrites the snapshot when the
     * current selection is non-empty, which the guard rules out.
     */
    public final void restoreSelection()
    {
        if((savedNodes.isEmpty() && savedShapes.isEmpty()) || hasSelection())
        {
            return;
        } else
        {
            // Saved items that have left the document are dropped first, so only existing atoms
            // and shapes are reselected.
            savedNodes.retainAll(editor.getDocument().getAtoms());
            savedShapes.retainAll(editor.getDocument().getShapes());
            setSelection(savedNodes, savedShapes);
            return;
        }
    }

    /**
     * Restarts the dash animation without touching the selection.
     */
    public final void refreshOverlay()
    {
        dashAnimation.start();
    }

    public final void saveCorners()
    {
        savedMin = getMinPoint();
        savedMax = getMaxPoint();
    }

    public final void clearDrag()
    {
        lassoPolygon = null;
        dragStart = null;
        dragEnd = null;
    }

    /**
     * Clears item flags and all lists. With refresh false no widget or animation update happens;
     * setSelection and toggleSelection call refreshSelection themselves afterwards.
     */
    public final void clearSelection(boolean refresh)
    {
        Iterator iterator = selectedNodes.iterator();
        Atom atom;
        for(; iterator.hasNext(); atom.setSelected(false))
            atom = (Atom)iterator.next();

        // Must run before selectedBonds is cleared, because it reads the cached bonds.
        for(iterator = getSelectedBonds().iterator(); iterator.hasNext();)
        {
            Bond bond = (Bond)iterator.next();
            bond.setSelected(false);
        }

        GraphicShape shape;
        for(iterator = selectedShapes.iterator(); iterator.hasNext(); shape.setSelected(false))
            shape = (GraphicShape)iterator.next();

        // Nodes and shapes are saved separately, so clearing a shape-only selection keeps the
        // earlier node snapshot, and clearing an empty selection keeps both.
        if(!selectedNodes.isEmpty())
        {
            savedNodes.clear();
            savedNodes.addAll(selectedNodes);
        }
        if(!selectedShapes.isEmpty())
        {
            savedShapes.clear();
            savedShapes.addAll(selectedShapes);
        }
        selectedNodes.clear();
        selectedBonds.clear();
        selectedShapes.clear();
        selectedLayers.clear();
        // Both bounds stay null until the next updateBounds, so getMinPoint, getMaxPoint and the
        // hit tests need a selection first.
        hitBounds = null;
        selectionBounds = null;
        if(refresh)
            refreshSelection();
    }

    /**
     * With additive or wholeObject, the current nodes and shapes are kept and only bond flags and
     * caches are dropped, which refreshSelection rebuilds. Otherwise the selection is cleared
     * first. A dragged outline takes precedence over the picked item.
     */
    public final void toggleSelection(boolean additive, boolean wholeObject)
    {
        if(additive || wholeObject)
        {
            Bond bond;
            for(Iterator iterator = getSelectedBonds().iterator(); iterator.hasNext(); bond.setSelected(false))
                bond = (Bond)iterator.next();

            selectedBonds.clear();
            selectedLayers.clear();
        } else
        {
            clearSelection(false);
        }
        if(lassoPolygon != null || dragEnd != null)
        {
            // A zero-size rectangle contains no point, so a marquee with only a start point
            // selects nothing.
            Object marquee = new Rectangle2D.Float(0.0F, 0.0F, 0.0F, 0.0F);
            if(editor.getInteractionController().getSelectMode().getSelectionMode() == SelectionMode.RECT_MARQUEE && dragStart != null && dragEnd != null)
            {
                float maxX = Math.max(dragStart.x, dragEnd.x);
                float minX = Math.min(dragStart.x, dragEnd.x);
                float maxY = Math.max(dragStart.y, dragEnd.y);
                float minY = Math.min(dragStart.y, dragEnd.y);
                marquee = new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
            }
            // RECT_MARQUEE uses the rectangle, while LASSO and SHAPES use the polygon.
            Shape lasso = (Shape)(editor.getInteractionController().getSelectMode().getSelectionMode() != SelectionMode.LASSO && editor.getInteractionController().getSelectMode().getSelectionMode() != SelectionMode.SHAPES ? marquee : lassoPolygon);
            GraphicShape shape;
            Iterator items;
            // SHAPES mode skips atoms, so that lasso can only pick up shapes.
            if(editor.getInteractionController().getSelectMode().getSelectionMode() != SelectionMode.SHAPES)
            {
                for(items = editor.getDocument().getAtoms().iterator(); items.hasNext();)
                {
                    Atom atom = (Atom)items.next();
                    if(lasso.contains(GeometryUtils.toPoint2D(atom.getPosition2D())))
                    {
                        // Items inside the outline flip state, so lassoing over an already
                        // selected atom in additive mode deselects it.
                        if(atom.isSelected())
                        {
                            atom.setSelected(false);
                            selectedNodes.remove(atom);
                        } else
                        {
                            atom.setSelected(true);
                            selectedNodes.add(atom);
                        }
                    }
                }

            }
            for(items = editor.getDocument().getShapes().iterator(); items.hasNext();)
            {
                shape = (GraphicShape)items.next();
                // Both the start and end points of a shape must lie inside the outline; one
                // endpoint inside is not enough.
                if(lasso.contains(GeometryUtils.toPoint2D(shape.getStartPoint())) && lasso.contains(GeometryUtils.toPoint2D(shape.getEndPoint())))
                {
                    if(shape.isSelected())
                    {
                        shape.setSelected(false);
                        selectedShapes.remove(shape);
                    } else
                    {
                        shape.setSelected(true);
                        selectedShapes.add(shape);
                    }
                }
            }

        } else
        if(editor.getDocument().getSelection().getPickedItem() != null)
            if(editor.getDocument().getSelection().getPickedItem() instanceof Atom)
            {
                Object hovered = (Atom)editor.getDocument().getSelection().getPickedItem();
                // With both flags the picked atom's whole object is added, and only if every atom
                // in it was already selected is the object deselected instead. Example: an object
                // of 4 atoms with 2 selected ends with all 4 selected, and a second such click
                // deselects all 4.
                if(wholeObject && additive)
                {
                    Molecule object = ((Atom) (hovered)).getDocumentObject();
                    boolean added = false;
                    Atom atom;
                    Iterator atoms;
                    for(atoms = object.getAtoms().iterator(); atoms.hasNext();)
                    {
                        atom = (Atom)atoms.next();
                        if(atom.isSelected())
                            continue;
                        atom.setSelected(true);
                        selectedNodes.add(atom);
                        added = true;
                    }

                    // the whole object was already selected, so deselect it
                    if(!added)
                    {
                        for(atoms = object.getAtoms().iterator(); atoms.hasNext();)
                        {
                            atom = (Atom)atoms.next();
                            if(atom.isSelected())
                            {
                                atom.setSelected(false);
                                selectedNodes.remove(atom);
                            }
                        }

                    }
                    editor.getDocument().getSelection().setPickedItem(null);
                } else
                if(((Atom) (hovered)).isSelected())
                {
                    ((Atom) (hovered)).setSelected(false);
                    selectedNodes.remove(hovered);
                } else
                {
                    ((Atom) (hovered)).setSelected(true);
                    selectedNodes.add(hovered);
                }
            } else
            if(editor.getDocument().getSelection().getPickedItem() instanceof Bond)
            {
                // Picking a bond toggles each end atom on its own: with only the first atom
                // selected, the first ends deselected and the second selected. The bond's own flag
                // is then recomputed by refreshSelection.
                Bond bond = (Bond)editor.getDocument().getSelection().getPickedItem();
                if(bond.getFirstAtom().isSelected())
                {
                    bond.getFirstAtom().setSelected(false);
                    selectedNodes.remove(bond.getFirstAtom());
                }
                else
                {
                    bond.getFirstAtom().setSelected(true);
                    selectedNodes.add(bond.getFirstAtom());
                }
                if(bond.getSecondAtom().isSelected())
                {
                    bond.getSecondAtom().setSelected(false);
                    selectedNodes.remove(bond.getSecondAtom());
                }
                else
                {
                    bond.getSecondAtom().setSelected(true);
                    selectedNodes.add(bond.getSecondAtom());
                }
            } else
            if(editor.getDocument().getSelection().getPickedItem() instanceof GraphicShape)
            {
                GraphicShape shape = (GraphicShape)editor.getDocument().getSelection().getPickedItem();
                if(shape.isSelected())
                {
                    shape.setSelected(false);
                    selectedShapes.remove(shape);
                } else
                {
                    shape.setSelected(true);
                    selectedShapes.add(shape);
                }
            }
        // Runs on every path, including a click with nothing picked and no outline.
        refreshSelection();
    }

    private static boolean isFullySelected(Bond bond)
    {
        if(bond.getFirstAtom().isSelected() && bond.getSecondAtom().isSelected())
            return true;
        return false;
    }

    /**
     * Recalculates only when no pivot was placed by snapPivot; selectionBounds must be set.
     */
    public final void updatePivot()
    {
        if(pivotSet && rotationCenter != null)
            return;
        rotationCenter = new Point3f((float)selectionBounds.getCenterX(), (float)selectionBounds.getCenterY(), 0.0F);
    }

    /**
     * Marks the pivot as placed, then snaps it to the selected node closest to (x, y) if one is
     * strictly within 5 units, otherwise puts it at (x, y) with z 0. Example: nodes 3 and 4 units
     * away snap to the one at 3, and a node exactly 5 away does not snap. rotationCenter must
     * already exist, as it is changed in place.
     */
    public final void snapPivot(float x, float y)
    {
        pivotSet = true;
        Point3f snapped = null;
        double nearest = 5D;
        Point2f point = new Point2f(x, y);
        for(Iterator iterator = selectedNodes.iterator(); iterator.hasNext();)
        {
            DocumentItem moveable = (DocumentItem)iterator.next();
            Point2f position = moveable.getPosition2D();
            float distance = position.distance(point);
            if((double)distance < nearest)
            {
                nearest = distance;
                snapped = moveable.getPosition();
            }
        }

        if(snapped != null)
            rotationCenter.set(snapped);
        else
            rotationCenter.set(x, y, 0.0F);
    }

    /**
     * Replaces the selection with every atom of the given objects and no shapes.
     */
    public final void selectLayers(ArrayList objects)
    {
        ArrayList atoms = new ArrayList();
        Molecule object;
        for(Iterator iterator = objects.iterator(); iterator.hasNext(); atoms.addAll(object.getAtoms()))
            object = (Molecule)iterator.next();

        setSelection(atoms, new ArrayList(0));
    }

    /**
     * Replaces the whole selection. Item flags are set from the lists, and bonds are flagged only
     * when both ends are in the new node selection. A null list counts as empty.
     */
    public final void setSelection(ArrayList nodes, ArrayList shapes)
    {
        clearSelection(false);
        if(nodes != null)
            selectedNodes.addAll(nodes);
        if(shapes != null)
            selectedShapes.addAll(shapes);
        if(hasSelection())
        {
            Iterator iterator = selectedNodes.iterator();
            Atom atom;
            for(; iterator.hasNext(); atom.setSelected(true))
                atom = (Atom)iterator.next();

            Bond bond;
            for(iterator = editor.getDocument().getBonds().iterator(); iterator.hasNext(); bond.setSelected(isFullySelected(bond)))
                bond = (Bond)iterator.next();

            GraphicShape shape;
            for(iterator = selectedShapes.iterator(); iterator.hasNext(); shape.setSelected(true))
                shape = (GraphicShape)iterator.next();

        }
        refreshSelection();
    }

    public final Rectangle2D getBounds()
    {
        return selectionBounds;
    }

    /**
     * Steps through the document objects from the object holding the first selected atom. The loop
     * stops before the last index, so when that atom is in the last object index stays 0 and the
     * selection wraps to the first. With no atoms selected the last object is chosen. Example:
     * with three objects, an atom in object 1 leads to object 2, and one in object 2 leads to
     * object 0.
     */
    public final void selectNextLayer()
    {
        if(editor.getDocument().getDocumentObjects().isEmpty())
            return;
        if(hasSelection() && !selectedNodes.isEmpty())
        {
            int index = 0;
            ArrayList objects = editor.getDocument().getDocumentObjects();
            for(int i = 0; i < objects.size() - 1; i++)
                if(((Molecule)objects.get(i)).getAtoms().contains(selectedNodes.get(0)))
                    index = i + 1;

            setSelection(((Molecule)objects.get(index)).getAtoms(), new ArrayList(0));
        } else
        {
            setSelection(((Molecule)editor.getDocument().getDocumentObjects().get(editor.getDocument().getDocumentObjects().size() - 1)).getAtoms(), new ArrayList(0));
        }
        editor.repaintAll();
    }

    /**
     * Steps through shapes the same way, matching the first selected shape by identity. With no
     * shape selected the last shape is taken, and the new selection holds that one shape and no
     * atoms.
     */
    public final void selectNextShape()
    {
        if(editor.getDocument().getShapes().isEmpty())
            return;
        ArrayList shapes = new ArrayList(1);
        if(hasSelection() && !selectedShapes.isEmpty())
        {
            int index = 0;
            for(int i = 0; i < editor.getDocument().getShapes().size() - 1; i++)
                if(editor.getDocument().getShapes().get(i) == selectedShapes.get(0))
                    index = i + 1;

            shapes.add((GraphicShape)editor.getDocument().getShapes().get(index));
        } else
        {
            shapes.add((GraphicShape)editor.getDocument().getShapes().get(editor.getDocument().getShapes().size() - 1));
        }
        setSelection(new ArrayList(0), shapes);
        editor.repaintAll();
    }

    /**
     * Prunes saved items no longer in the document as a side effect, then reports whether
     * restoreSelection would reselect something.
     */
    public final boolean canRestore()
    {
        savedNodes.retainAll(editor.getDocument().getAtoms());
        savedShapes.retainAll(editor.getDocument().getShapes());
        return !hasSelection() && (!savedNodes.isEmpty() || !savedShapes.isEmpty());
    }

    /**
     * Only clears pivotSet; the pivot keeps its position until updatePivot next runs.
     */
    public final void resetPivot(boolean value)
    {
        pivotSet = false;
    }

    static 
    {
        selectionColor = new Color(0xd46300);
    }
}
