/*
 * Moves groups of molecules and graphic shapes on the page. It can align them to a shared edge or
 * center, center them on the page, spread them at even or fixed spacing, or flow them into rows.
 * Each method works out one offset per object from the group's bounds, the page size and the
 * AppSettings margins, applies that offset directly, and builds a MoveCommand with the same
 * offset. Align, distribute and stack (when asked) gather these commands into one CompositeCommand
 * for the history, while center hands a single CenterEdit to the history. After moving, each
 * method refreshes the view through the host document's context.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * Aligns, centers, distributes and stacks objects, recording the moves as undoable commands.
 */
public final class ArrangeActions
{

	/**
	 * Document whose context supplies the history manager, selection overlay and view refresh used
	 * by every action; set once by the package-private constructor.
	 */
	private SketchDocument host;

	ArrangeActions(SketchDocument tool)
	{

		host = tool;
	}

	/**
	 * Aligns the objects; n selects the edge: 0 top, 1 bottom, 2 left, 3 right, 4 center.
	 */
	public final void align(ArrangeDirection orientation, int n, boolean record, ArrayList molecules, ArrayList shapes)
	{

		String direction = null;
		Rectangle2D rectangle2d = null;
		// The bounds of the whole set are taken once, before anything moves, so every object is
		// aligned to the same target edge rather than to a rectangle that shifts as objects move.
		rectangle2d = GeometryUtils.getBounds(molecules, shapes, true);
		// Holds one MoveCommand for each object that actually moves; these become the parts of a
		// single composite history entry.
		ArrayList arraylist = new ArrayList(molecules.size() + shapes.size());
		for (Iterator iterator = molecules.iterator(); iterator.hasNext();)
		{
			Molecule chemObject = (Molecule) iterator.next();
			// A molecule's edges are derived from its center plus or minus half its bounds size,
			// not from the bounds' own min and max.
			Point2f point2f = chemObject.getCenter(true);
			Rectangle2D rectangle2d1 = chemObject.getBounds();
			float f1 = 0.0F;
			float f2 = 0.0F;
			// HORIZONTAL shifts only y and honours n 0, 1 and 4; any other orientation shifts only
			// x and honours n 2, 3 and 4, so any other n leaves the object where it is.
			if (orientation == ArrangeDirection.HORIZONTAL)
			{
				if (n == 0)
				{
					// Example: set top 10, molecule center y 50 and height 20 give a molecule top
					// of 40, so f2 = 10 - 40 = -30.
					f2 = (float) (rectangle2d.getMinY() - (point2f.y - rectangle2d1.getHeight() / 2D));
				}
				else if (n == 1)
				{
					f2 = (float) (rectangle2d.getMaxY() - (point2f.y + rectangle2d1.getHeight() / 2D));
				}
				else if (n == 4)
				{
					// Center alignment moves the molecule's center onto the set's center, e.g. set
					// center 100 and molecule center 80 give a shift of 20.
					f2 = (float) rectangle2d.getCenterY() - point2f.y;
				}
			}
			else if (n == 2)
			{
				f1 = (float) (rectangle2d.getMinX() - (point2f.x - rectangle2d1.getWidth() / 2D));
			}
			else if (n == 3)
			{
				f1 = (float) (rectangle2d.getMaxX() - (point2f.x + rectangle2d1.getWidth() / 2D));
			}
			else if (n == 4)
			{
				f1 = (float) rectangle2d.getCenterX() - point2f.x;
			}
			// Objects already on the target are skipped, so no zero-length move is recorded.
			if (f1 == 0.0F && f2 == 0.0F)
			{
				continue;
			}
			// The molecule is moved here directly; the MoveCommand is given the same offsets, so
			// the history entry describes the move already made.
			chemObject.translate(f1, f2);
			MoveCommand movecommand = new MoveCommand(host.context, chemObject.getAtoms(), new ArrayList(0));
			movecommand.translate(f1, f2);
			arraylist.add(movecommand);
		}

		for (Iterator iterator1 = shapes.iterator(); iterator1.hasNext();)
		{
			GraphicShape shape = (GraphicShape) iterator1.next();
			Point3f point3f = shape.getCenterPoint();
			Point2f point2f1 = shape.getTopLeft();
			Point2f point2f2 = shape.getBottomRight();
			// Shape extent comes from its corner points, not getBounds().
			float f3 = point2f2.y - point2f1.y;
			float f6 = point2f2.x - point2f1.x;
			float f4 = 0.0F;
			float f5 = 0.0F;
			if (orientation == ArrangeDirection.HORIZONTAL)
			{
				if (n == 0)
				{
					// Same edge arithmetic as for molecules, using the shape's center point and
					// its corner-derived height.
					f5 = (float) rectangle2d.getMinY() - (point3f.y - f3 / 2F);
				}
				else if (n == 1)
				{
					f5 = (float) rectangle2d.getMaxY() - (point3f.y + f3 / 2F);
				}
				else if (n == 4)
				{
					f5 = (float) rectangle2d.getCenterY() - point3f.y;
				}
			}
			else if (n == 2)
			{
				f4 = (float) rectangle2d.getMinX() - (point3f.x - f6 / 2F);
			}
			else if (n == 3)
			{
				f4 = (float) rectangle2d.getMaxX() - (point3f.x + f6 / 2F);
			}
			else if (n == 4)
			{
				f4 = (float) rectangle2d.getCenterX() - point3f.x;
			}
			if (f4 == 0.0F && f5 == 0.0F)
			{
				continue;
			}
			shape.translate(f4, f5, false);
			ArrayList arraylist1 = new ArrayList(1);
			arraylist1.add(shape);
			// Each moved shape gets its own single-shape MoveCommand with an empty atom list.
			MoveCommand movecommand1 = new MoveCommand(host.context, new ArrayList(0), arraylist1);
			movecommand1.translate(f4, f5);
			arraylist.add(movecommand1);
		}

		// The label is used only in the history text; n 4, and any value not listed below, reads
		// as center.
		direction = "center";
		if (n == 3)
		{
			direction = "right-most";
		}
		else if (n == 2)
		{
			direction = "left-most";
		}
		else if (n == 0)
		{
			direction = "top-most";
		}
		else if (n == 1)
		{
			direction = "bottom-most";
		}
		// All moves go into one CompositeCommand, so a single undo reverts the whole alignment.
		host.context.getHistoryManager().add(new CompositeCommand(host.context, new StringBuilder("Aligned ").append(Command.describe(null, null, shapes, molecules, null)).append(" ").append(orientation).append(" by ").append(direction).append(" points").toString(), arraylist), true);
		host.context.refreshView();
	}

	/**
	 * Centers the objects on the page; null lists fall back to the current selection.
	 */
	public final void center(boolean record, ArrayList molecules, ArrayList shapes, ArrangeDirection direction)
	{

		// With no canvas there is nothing to center on, so it returns before reading the
		// selection.
		if (host.context.getWindowHost().getCanvas() == null)
		{
			return;
		}
		// Only a null list falls back to the selection overlay; an empty list is used as given.
		if (molecules == null)
		{
			molecules = host.context.getSelectionOverlay().getSelectedLayers();
		}
		if (shapes == null)
		{
			shapes = host.context.getSelectionOverlay().getSelectedShapes();
		}
		// With nothing to move, it returns without adding a history entry or refreshing.
		if (molecules.isEmpty() && shapes.isEmpty())
		{
			return;
		}
		// average depth of all atoms
		float f1 = 0.0F;
		int i = 0;
		for (Iterator iterator = molecules.iterator(); iterator.hasNext();)
		{
			Molecule chemObject = (Molecule) iterator.next();
			i += chemObject.getAtoms().size();
			for (Iterator iterator3 = chemObject.getAtoms().iterator(); iterator3.hasNext();)
			{
				Atom atom = (Atom) iterator3.next();
				f1 += atom.getPosition().z;
			}

		}

		// Dividing by at least 1 keeps the mean at 0 when only shapes are given; e.g. atom depths
		// 2 and 4 give 3.
		f1 /= Math.max(i, 1);
		Rectangle2D rectangle2d = GeometryUtils.getBounds(molecules, shapes, true);
		// Page center in model units: half the page size, e.g. width 600 gives 300 at any zoom.
		float f2 = (float) (AppSettings.pageWidth.value / 2D);
		float f3 = (float) (AppSettings.pageHeight.value / 2D);
		// VERTICAL centers only y and HORIZONTAL only x. Example: page width 600 gives 300, and
		// bounds center x 200 gives f4 = 100.
		float f4 = direction != ArrangeDirection.VERTICAL ? f2 - (float) rectangle2d.getCenterX() : 0.0F;
		float f5 = direction != ArrangeDirection.HORIZONTAL ? f3 - (float) rectangle2d.getCenterY() : 0.0F;
		// Only ALL also shifts depth, by minus the mean atom z, which brings that mean to 0.
		float f6 = direction != ArrangeDirection.ALL ? 0.0F : -f1;
		CenterEdit centeredit = new CenterEdit(host.context, f4, f5, f6, direction, molecules, shapes);
		// The CenterEdit performs the move itself. It runs before the rotation center is updated
		// and before it is optionally added to the history.
		centeredit.execute();
		if (host.context.getSelectionOverlay().getRotationCenter() != null)
		{
			// The rotation center shifts by the same x and y and keeps its z, so it stays in the
			// same place relative to the moved objects.
			host.context.getSelectionOverlay().getRotationCenter().set(host.context.getSelectionOverlay().getRotationCenter().x + f4, host.context.getSelectionOverlay().getRotationCenter().y + f5, host.context.getSelectionOverlay().getRotationCenter().z);
		}
		// Applied even when not recorded, so record controls only history, not the move.
		if (record)
		{
			host.context.getHistoryManager().add(centeredit, true);
		}
		host.context.refreshView();
	}

	/**
	 * Spreads the objects evenly across the page, or with the given spacing around their mean position.
	 */
	public final void distribute(boolean record, ArrayList molecules, ArrayList shapes, ArrangeDirection direction, Double d)
	{

		ArrayList arraylist1;
		(arraylist1 = new ArrayList(molecules.size() + shapes.size())).addAll(molecules);
		arraylist1.addAll(shapes);
		ArrayList arraylist = new ArrayList(molecules.size() + shapes.size());
		if (direction == ArrangeDirection.HORIZONTAL)
		{
			// Free width between the margins, e.g. page 600 with margins 50 and 50 gives 500.
			int i = AppSettings.pageWidth.value - AppSettings.marginLeft.value - AppSettings.marginRight.value;
			float f1 = 0.0F;
			float f3 = 0.0F;
			DocumentItem chemObject;
			for (Iterator iterator = arraylist1.iterator(); iterator.hasNext();)
			{
				chemObject = (DocumentItem) iterator.next();
				f1 = (float) (f1 + chemObject.getBounds().getWidth());
				f3 += chemObject.getCenterPoint().x;
			}

			// Mean center x, used only when a fixed spacing d is given.
			f3 /= arraylist1.size();
			// The width left over after all object widths, truncated to int; it is negative when
			// the objects are wider than the free width.
			int j = (int) ((float) i - f1);
			// insertion sort by x
			for (int k = 1; k < arraylist1.size(); k++)
			{
				// An item moves left only while it is strictly smaller, so ties keep their current
				// order and the layout follows the present left-to-right order.
				for (int l = k; l > 0 && ((DocumentItem) arraylist1.get(l)).getCenterPoint().x < ((DocumentItem) arraylist1.get(l - 1)).getCenterPoint().x; l--)
				{
					arraylist1.add(l - 1, (DocumentItem) arraylist1.remove(l));
				}

			}

			float f2;
			float f5;
			if (d == null)
			{
				// Even spread: the leftover is split into count minus 1 gaps starting at the left
				// margin. E.g. three 100-wide objects in 500 give a gap of 100 and left edges at
				// 50, 250 and 450, so the last ends at 550, the right margin.
				f2 = (float) j / (float) ((molecules.size() + shapes.size()) - 1);
				f5 = AppSettings.marginLeft.value;
			}
			else
			{
				f2 = (float) d.doubleValue();
				// Fixed spacing: the span of all widths plus count minus 1 gaps is centered on the
				// mean center. E.g. mean 300, total width 300, d 10 and three objects start at 140
				// and end at 460.
				f5 = (f3 - f1 / 2F) - (((float) (molecules.size() + shapes.size()) - 1F) * f2) / 2F;
			}
			for (Iterator iterator1 = arraylist1.iterator(); iterator1.hasNext();)
			{
				DocumentItem chemObject2;
				if ((chemObject2 = (DocumentItem) iterator1.next()) instanceof Molecule)
				{
					Molecule chemObject1 = (Molecule) chemObject2;
					Rectangle2D rectangle2d1 = chemObject1.getBounds();
					// The old center is read and the command offset computed before setCenter
					// runs, since afterwards the offset would come out as zero.
					Point2f point2f = chemObject1.getCenter(true);
					MoveCommand movecommand = new MoveCommand(host.context, chemObject1.getAtoms(), new ArrayList(0));
					movecommand.translate(f5 + (float) rectangle2d1.getWidth() / 2.0F - point2f.x, 0.0F);
					arraylist.add(movecommand);
					// Puts the molecule's center half its width past f5, then advances the cursor
					// past its width plus one gap.
					chemObject1.setCenter(new Point2f(f5 + (float) rectangle2d1.getWidth() / 2.0F, chemObject1.getCenter(true).y), true);
					f5 = (float) (f5 + (rectangle2d1.getWidth() + f2));
				}
				else if (chemObject2 instanceof GraphicShape)
				{
					GraphicShape shape = (GraphicShape) chemObject2;
					Rectangle2D rectangle2d = shape.getBounds();
					ArrayList arraylist2 = new ArrayList(1);
					arraylist2.add(shape);
					MoveCommand movecommand1 = new MoveCommand(host.context, new ArrayList(0), arraylist2);
					movecommand1.translate(f5 - (float) rectangle2d.getMinX(), 0.0F);
					arraylist.add(movecommand1);
					// Shapes are placed by their left edge, not their center.
					shape.translate(f5 - (float) rectangle2d.getMinX(), 0.0F, false);
					f5 = (float) (f5 + (rectangle2d.getWidth() + f2));
				}
			}

		}
		else if (direction == ArrangeDirection.VERTICAL)
		{
			// Same layout as the horizontal case but on y, using heights, the top and bottom
			// margins and the mean center y.
			int i1 = AppSettings.pageHeight.value - AppSettings.marginTop.value - AppSettings.marginBottom.value;
			float f4 = 0.0F;
			float f6 = 0.0F;
			DocumentItem chemObject3;
			for (Iterator iterator2 = arraylist1.iterator(); iterator2.hasNext();)
			{
				chemObject3 = (DocumentItem) iterator2.next();
				f4 = (float) (f4 + chemObject3.getBounds().getHeight());
				f6 += chemObject3.getCenterPoint().y;
			}

			f6 /= arraylist1.size();
			int j1 = (int) ((float) i1 - f4);
			// insertion sort by y
			for (int k1 = 1; k1 < arraylist1.size(); k1++)
			{
				for (int l1 = k1; l1 > 0 && ((DocumentItem) arraylist1.get(l1)).getCenterPoint().y < ((DocumentItem) arraylist1.get(l1 - 1)).getCenterPoint().y; l1--)
				{
					arraylist1.add(l1 - 1, (DocumentItem) arraylist1.remove(l1));
				}

			}

			float f3;
			float f7;
			if (d == null)
			{
				f3 = (float) j1 / (float) ((molecules.size() + shapes.size()) - 1);
				f7 = AppSettings.marginTop.value;
			}
			else
			{
				f3 = (float) d.doubleValue();
				f7 = (f6 - f4 / 2.0F) - (((float) (molecules.size() + shapes.size()) - 1.0F) * f3) / 2.0F;
			}
			DocumentItem chemObject4;
			for (Iterator iterator3 = arraylist1.iterator(); iterator3.hasNext();)
			{
				if ((chemObject4 = (DocumentItem) iterator3.next()) instanceof Molecule)
				{
					Molecule chemObject2 = (Molecule) chemObject4;
					Rectangle2D rectangle2d2 = chemObject2.getBounds();
					Point2f point2f1 = chemObject2.getCenter(true);
					MoveCommand movecommand2 = new MoveCommand(host.context, chemObject2.getAtoms(), new ArrayList(0));
					movecommand2.translate(0.0F, f7 + (float) rectangle2d2.getHeight() / 2.0F - point2f1.y);
					arraylist.add(movecommand2);
					chemObject2.setCenter(new Point2f(chemObject2.getCenter(true).x, f7 + (float) rectangle2d2.getHeight() / 2.0F), true);
					f7 = (float) (f7 + (rectangle2d2.getHeight() + f3));
					continue;
				}
				if (chemObject4 instanceof GraphicShape)
				{
					GraphicShape shape1 = (GraphicShape) chemObject4;
					Rectangle2D rectangle2d3 = shape1.getBounds();
					ArrayList arraylist3 = new ArrayList(1);
					arraylist3.add(shape1);
					MoveCommand movecommand3 = new MoveCommand(host.context, new ArrayList(0), arraylist3);
					movecommand3.translate(0.0F, f7 - (float) rectangle2d3.getMinY());
					arraylist.add(movecommand3);
					shape1.translate(0.0F, f7 - (float) rectangle2d3.getMinY(), false);
					f7 = (float) (f7 + (rectangle2d3.getHeight() + f3));
				}
			}

		}
		// One composite holds every move, so a single undo reverts the whole distribution.
		CompositeCommand compositecommand = new CompositeCommand(host.context, new StringBuilder("Distributed ").append(Command.describe(null, null, shapes, molecules, null)).append(" ").append(direction).toString(), arraylist);
		host.context.getHistoryManager().add(compositecommand, true);
		host.context.refreshView();
	}

	/**
	 * Lays the objects out in rows from the top left of the page.
	 */
	public final void stack(boolean addHistory, ArrayList molecules, ArrayList shapes)
	{

		// Commands are built only when addHistory is set, but the objects move either way.
		ArrayList arraylist = null;
		if (addHistory)
		{
			arraylist = new ArrayList(molecules.size() + shapes.size());
		}
		int i = AppSettings.pageWidth.value;
		// The row top and the cursor start 25 before the margins because each item sits 25 past
		// them, so the first item's top and left edges land on the margins.
		float f1 = AppSettings.marginTop.value - 25;
		float f2 = AppSettings.marginLeft.value - 25;
		// Bottom edge of the tallest item placed in the current row; on a wrap it becomes the next
		// row's top, which leaves a 25 gap between rows.
		float f3 = 0.0F;
		Iterator iterator = molecules.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			Molecule chemObject;
			Rectangle2D rectangle2d = (chemObject = (Molecule) iterator.next()).getBounds();
			// Right edge of this item. Example: margin 50 gives cursor 25, and width 100 gives
			// left edge 50, right edge 150 and center x 100; with page 600 and right margin 50, it
			// wraps once the right edge plus 25 would pass 550.
			float f4 = f2 + (float) rectangle2d.getWidth() + 25F;
			// wrap to the next row
			if (f4 + 25F > i - AppSettings.marginRight.value)
			{
				// On a wrap the cursor returns to its left start, the right edge is recomputed,
				// and the row top drops to the bottom of the tallest item so far.
				f2 = AppSettings.marginLeft.value - 25;
				f4 = f2 + (float) rectangle2d.getWidth() + 25F;
				f1 = f3;
			}
			f3 = (float) Math.max(f3, f1 + rectangle2d.getHeight() + 25D);
			// The center is chosen so that the item's left edge sits 25 past the cursor and its
			// top edge 25 below the row top.
			Point2f point2f = new Point2f(f2 + (float) rectangle2d.getWidth() / 2.0F + 25F, f1 + (float) rectangle2d.getHeight() / 2.0F + 25F);
			if (arraylist != null)
			{
				// The old center is read before setCenter so that the recorded offset is not zero.
				Point2f point2f1 = chemObject.getCenter(true);
				MoveCommand movecommand = new MoveCommand(host.context, chemObject.getAtoms(), new ArrayList(0));
				movecommand.translate(point2f.x - point2f1.x, point2f.y - point2f1.y);
				arraylist.add(movecommand);
			}
			chemObject.setCenter(point2f, true);
			f2 = f4;
		} while (true);
		// Shapes continue the same rows after the molecules, sized by their corner points.
		for (Iterator iterator1 = shapes.iterator(); iterator1.hasNext();)
		{
			GraphicShape shape = (GraphicShape) iterator1.next();
			Point2f point2f2 = shape.getTopLeft();
			Point2f point2f4 = shape.getBottomRight();
			float f5 = point2f4.y - point2f2.y;
			float f6 = point2f4.x - point2f2.x;
			float f7 = f2 + f6 + 25F;
			// wrap to the next row
			if (f7 + 25F > i - AppSettings.marginRight.value)
			{
				f2 = AppSettings.marginLeft.value - 25;
				f7 = f2 + f6 + 25F;
				f1 = f3;
			}
			Point3f point3f = shape.getCenterPoint();
			f3 = Math.max(f3, f1 + f5 + 25F);
			Point2f point2f3;
			// Offset from the shape's center point to its slot center; it is applied directly and
			// also given to the command.
			float f8 = (point2f3 = new Point2f(f2 + f6 / 2.0F + 25F, f1 + f5 / 2.0F + 25F)).x - point3f.x;
			float f9 = point2f3.y - point3f.y;
			shape.translate(f8, f9, false);
			if (arraylist != null)
			{
				ArrayList arraylist2 = new ArrayList(1);
				arraylist2.add(shape);
				MoveCommand movecommand2 = new MoveCommand(host.context, new ArrayList(0), arraylist2);
				movecommand2.translate(f8, f9);
				arraylist.add(movecommand2);
			}
			f2 = f7;
		}

		if (arraylist != null)
		{
			// One composite covers every molecule and shape moved by the stack.
			CompositeCommand compositecommand = new CompositeCommand(host.context, new StringBuilder("Stacked ").append(Command.describe(null, null, shapes, molecules, null)).toString(), arraylist);
			host.context.getHistoryManager().add(compositecommand, true);
		}
		host.context.refreshView();
	}
}
