/*
 * Opens, commits and cancels the in-place editors of the sketch canvas: an atom-symbol or
 * control-point editor, a text area, a popup editor for shape text, and a text field. Each one is
 * also a set of static drawing helpers. The open methods pick the item, store the editor in its
 * field and switch the interaction controller to the inline-edit tool. commitEdit and cancelEdit
 * act on the first non-null editor, in the order inline, text, popup, field. Committing compares
 * the edited text with the item and pushes undoable commands to the history manager. The static
 * helpers build arrow paths, gradients, shadows and glows, set rendering hints, and paint shapes
 * and molecules in layer order.
 */
package unnamed;

import gui.swing.ToolBarHandle;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.vecmath.Point2f;

public class InlineEditController {
	// references
	private SketcherApp context;
	
	// artifacts
	private Draggable hovered;

	// active editors
	private TextAreaEditor textEditor;
	private TextFieldEditor fieldEditor;
	private PopupEditor popupEditor;
	/**
	 * Serves both atom-symbol editing, where getMode() is 0, and control-point text editing; the
	 * mode decides which commit path commitEdit takes.
	 */
	private InlineEditor inlineEditor;

	public InlineEditController(SketcherApp context) {
		this.context = context;
	}

	/**
	 * Only the first open editor is committed: if an inline editor and a text editor were both
	 * set, the text editor would stay open. For example, mode 0 routes to the atom path and any
	 * other mode to the control-point path.
	 */
	public final void commitEdit() {
		if (inlineEditor != null) {
			if (inlineEditor.getMode() == 0) {
				finalizeChangesAtomEdit();
			} else {
				finalizeChangesShapeEdit();
			}
		} else if (textEditor != null) {
			finalizeChangesTextEdit();
		} else if (popupEditor != null) {
			closePopupEditor();
		} else if (fieldEditor != null) {
			finalizeChangesFieldEdit();
		}
		context.activateWindow();
	}
	
	/**
	 * Nothing is committed, so text and field changes are thrown away; focus is cleared once the
	 * editor is removed, as a text box's popup editor is closed only while its shape has focus.
	 */
	public final void cancelEdit() {
		if (inlineEditor != null) {
			context.getWindowHost().getCanvas().remove(
					inlineEditor);
			inlineEditor = null;
		} else if (textEditor != null) {
			textEditor.getTextItem().setSelectionIndex(
					-1);
			textEditor.getTextItem().finishEditing();
			context.getWindowHost().getCanvas().remove(
					textEditor);
			textEditor = null;
			context.updateUndoState();
		} else if (popupEditor != null) {
			closePopupEditor();
		} else if (fieldEditor != null) {
			context.getWindowHost().getCanvas()
					.remove(fieldEditor);
			fieldEditor = null;
		}
		// The picked item is cleared after whichever branch ran, and also when no editor was open.
		context.getDocument().getSelection().setPickedItem(null);
		context.getWindowHost().getCanvas().validate();
		context.activateWindow();
	}

	/**
	 * When no popup editor is set, or nothing is picked, only the text-area format frame is
	 * hidden. In the second case the popup editor stays attached and its field stays set.
	 */
	private void closePopupEditor() {
		if (popupEditor == null) {
			context.getToolBarManager().getTextAreaFrame().setVisible(
					false);
			return;
		}
		if (context.getDocument().getSelection().getPickedItem() == null) {
			context.getToolBarManager().getTextAreaFrame().setVisible(
					false);
			return;
		}
		popupEditor.getShape().finishEditing();
		context.getDocument().getSelection().setPickedItem(null);
		context.getToolBarManager().getTextAreaFrame().setVisible(
				false);
		// Collapses the text selection to position 0 before the editor is removed and released.
		popupEditor.getShape().getTextComponent()
				.setSelectionStart(0);
		popupEditor.getShape().getTextComponent()
				.setSelectionEnd(0);
		context.getWindowHost().getCanvas()
				.remove(popupEditor);

		// Released only after removal from the canvas, and the field is nulled just after, so
		// undoOrRedo and insertText no longer reach this shape.
		popupEditor.getShape().releaseEditor();

		popupEditor = null;
	
		context.updateUndoState();
		context.getToolBarManager().getTextFormatPanel().reset();
		context.getWindowHost().getCanvas().validate();
		context.repaintAll();
	}

	/**
	 * Returns early, leaving the editor open, when nothing is picked. Otherwise the picked item
	 * must be an Atom, or the cast throws.
	 */
	private void finalizeChangesAtomEdit() {
		if (inlineEditor == null) {
			return;
		}
		if (context.getDocument().getSelection().getPickedItem() == null) {
			return;
		}
		String symbol = inlineEditor.getTextField().getText()
				.trim();

		// A blank entry falls back to the periodic table's default element symbol, so committing
		// an empty field still leaves the atom with a symbol.
		if (symbol == null || symbol.length() == 0
				|| symbol.replaceAll(" ", "").length() == 0) {
			symbol = PeriodicTable.DEFAULT_ELEMENT.getSymbol();
		}
		Atom a = (Atom) context
				.getDocument().getSelection().getPickedItem();
		a.setEditing(false);
		String oldA = a.getSymbol();
	
		// Null means the default label position button is selected. Otherwise the position is read
		// from the editor's panel and set to 1 or 2 by whichever of the first and second buttons
		// is selected.
		LabelPosition oldV = null;
		if (!context.getToolBarManager().getAtomLabelFormatPanel()
				.getDefaultButton().isSelected()) {
			oldV = inlineEditor.getSelectionPanel()
					.getLabelPosition();
			if (context.getToolBarManager()
					.getAtomLabelFormatPanel().getFirstButton().isSelected()) {
				oldV.setPosition(1);
			} else if (context.getToolBarManager()
					.getAtomLabelFormatPanel().getSecondButton().isSelected()) {
				oldV.setPosition(2);
			}
		}
		// Since && binds tighter than ||, a command is recorded when any of these holds: no
		// explicit position while the atom has one; an explicit position that differs from the
		// atom's; a changed symbol; or an atom that is new.
		if (oldV == null
				&& a.getLabelInfo().getLabelPosition() != null || (oldV != null && !oldV
				.equals(a.getLabelInfo().getLabelPosition()))
				|| !oldA
						.equals(symbol)
				|| inlineEditor
						.isNewObject()) {
			// Built while the atom still holds its old symbol and label position, then given
			// recordAfter once setSymbol has applied the new ones.
			ChangeSymbolCommand re = new ChangeSymbolCommand(
					context, a);
			a.setSymbol(symbol, oldV,
					true);
			re.recordAfter();
			// For a new atom the add command goes into history instead of the symbol change, so
			// one undo removes the atom outright. The ChangeSymbolCommand is then dropped.
			if (inlineEditor
					.isNewObject()) {
				a.setSymbol(symbol);
				AddAtomCommand add = new AddAtomCommand(
						context, a);
				add.record();
				context.getHistoryManager().add(add,
						true);
			} else {
				context.getHistoryManager().add(re,
						true);
			}
		}
		context.getDocument().getSelection().setPickedItem(null);
		context.getWindowHost().getCanvas().remove(
				inlineEditor);
		inlineEditor = null;
		context.getToolBarManager().getAtomLabelFrame()
				.setVisible(false);
		// The symbol is added to the symbol history even when it was unchanged or replaced by the
		// default.
		context.getInteractionController().getSymbolHistory().add(symbol);
		context.getWindowHost().getCanvas()
				.validate();
		context.refreshView();
		context.repaintAll();
	}

	/**
	 * Unlike the other commit paths, this one does not check the picked item. It uses the first
	 * control point's text as the old value, so both handles of a startEdit pair are treated as
	 * one label.
	 */
	private void finalizeChangesShapeEdit() {
		if (inlineEditor == null) {
			return;
		}
		String text = inlineEditor.getTextField().getText();
		if (text == null) {
			text = "";
		}
		ArrayList<ControlPoint> handles = inlineEditor.getControlPoints();
		String oldA = handles.get(0).getText();
		if (!oldA.equals(text)
				|| inlineEditor
						.isNewObject()) {
			EditAction re = new EditAction(
					context, handles.get(0).getOwner());
			// Every handle receives the same text. For a new object no history entry is added;
			// only the text is set.
			for (ControlPoint modified : handles) {
				modified.setText(text);
			}
			if (!inlineEditor
					.isNewObject()) {
				re.recordAfter();
				context.getHistoryManager().add(re, true);
			}
		}
		context.getToolBarManager().getAtomLabelFrame()
				.setVisible(false);
		context.getWindowHost().getCanvas()
				.remove(inlineEditor);
		inlineEditor = null;

		context.getWindowHost().getCanvas()
				.validate();
		context.refreshView();
		context.repaintAll();
	}

	/**
	 * Needs a picked item, as the atom path does. A changed text is applied for both new and
	 * existing items, but a history entry is added only for existing ones.
	 */
	private void finalizeChangesTextEdit() {
		if (textEditor == null) {
			return;
		}
		if (context.getDocument().getSelection().getPickedItem() == null) {
			return;
		}
		String text = textEditor.getEditedText();

		if (!textEditor.getTextItem().getText().equals(
				text)) {
			// Created before setText, so it is built while the item still holds its old text.
			// recordAfter then follows the change.
			TextChange c = new TextChange(
					context, textEditor.getTextItem());
			textEditor.getTextItem().setText(text,
					true);
			if (textEditor.isExisting()) {
				c.recordAfter();
				context.getHistoryManager().add(c, true);
			}
		}

		textEditor.getTextItem().setSelectionIndex(-1);
		textEditor.getTextItem().finishEditing();
		
		context.getDocument().getSelection().setPickedItem(null);
		context.getWindowHost().getCanvas().remove(
				textEditor);
		textEditor = null;

		context.updateUndoState();
		context.getWindowHost().getCanvas().validate();
		context.repaintAll();
	}

	/**
	 * The outcome depends on the text and on whether the field already existed. If the text is
	 * non-empty and the field existed and changed, the edit is applied with a FieldChange. If the
	 * text is non-empty and the field is new, the edit is applied and an AddShapeCommand is
	 * pushed. If the text is empty, the field is removed from the document. For example, a new
	 * field left empty is simply dropped with no history entry.
	 */
	private void finalizeChangesFieldEdit() {
		if (fieldEditor == null) {
			return;
		}
		if (context.getDocument().getSelection().getPickedItem() == null) {
			return;
		}
		if (fieldEditor.getText() != null && fieldEditor.getText().length() > 0) {
			if (fieldEditor.isExisting()
					&& !fieldEditor.getFieldItem().getText()
							.equals(fieldEditor.getText())) {
				FieldChange c = new FieldChange(
						context, fieldEditor.getFieldItem());
				fieldEditor.getFieldItem().applyEdit(fieldEditor,
						fieldEditor.isExisting());
				c.recordAfter();
				context.getHistoryManager().add(c, true);
			}
			// Runs independently of the branch above. A new field is applied whether or not its
			// text differs from the item's.
			if (!fieldEditor.isExisting()) {
				fieldEditor.getFieldItem().applyEdit(fieldEditor,
						false);
				context.getHistoryManager().add(new AddShapeCommand(
						context, fieldEditor.getFieldItem()), true);
			}
		} else {
			// Only an existing field gets an undoable removal. A new field never entered history,
			// so there is nothing to undo.
			if (fieldEditor.isExisting()) {
				context.getHistoryManager().add(new RemoveShapeCommand(
								context, fieldEditor.getFieldItem()), true);
			}
			context.getDocument().getShapes().remove(
					fieldEditor.getFieldItem());
		}
		context.getDocument().getSelection().setPickedItem(null);
		context.getWindowHost().getCanvas().remove(
				fieldEditor);
		fieldEditor = null;

		context.getWindowHost().getCanvas().validate();
		context.repaintAll();
	}

	public final Draggable getHovered() {
		return hovered;
	}

	public final PopupEditor getPopupEditor() {
		return popupEditor;
	}

	public final InlineEditor getInlineEditor() {
		return inlineEditor;
	}

	/**
	 * Goes to the first open editor, in the order inline, text, popup, field, and returns false
	 * when none is open. For example, text "CH" with the caret at 1 and token "O" gives "COH" with
	 * the caret moved to 2.
	 */
	public final boolean insertText(String token) {
		if (inlineEditor != null) {
			int start = inlineEditor.getTextField().getCaretPosition();
			String text = inlineEditor.getTextField().getText();
			inlineEditor.getTextField().setText(
					text.substring(0, start) + token
							+ text.substring(start));
			inlineEditor.getTextField().setCaretPosition(start + token.length());
			inlineEditor.textChanged();
			return true;
		}

		if (textEditor != null) {
			JTextArea a = textEditor.getTextArea();

			int start = a.getCaretPosition();
			// JTextArea.insert places the token at the caret offset; the caret is not set
			// explicitly here, unlike the inline and field branches.
			a.insert(token, start);

			return true;
		}

		if (popupEditor != null) {
			popupEditor.getShape().insertText(token);
			return true;
		}

		if (fieldEditor != null) {
			int start = fieldEditor.getCaretPosition();
			String text = fieldEditor.getText();
			fieldEditor.setText(text.substring(0, start) + token
					+ text.substring(start));
			fieldEditor.setCaretPosition(start + token.length());
			// Notifies the field editor of the new text by hand, after setting the caret past the
			// inserted token.
			fieldEditor.textChanged(null);
			return true;
		}

		return false;
	}

	/**
	 * The three checks are independent, so every open editor that has a step in the requested
	 * direction is stepped. After each step the history manager's undo and redo flags are set from
	 * that editor's own undo manager. The result is hasEditor(), so it can be true even when
	 * nothing was undone.
	 */
	public final boolean undoOrRedo(boolean undo) {
		if (popupEditor != null
				&& ((undo && popupEditor.getShape().getUndoManager()
						.canUndo()) || (!undo && popupEditor.getShape().getUndoManager().canRedo()))) {
			if (undo) {
				popupEditor.getShape().getUndoManager()
						.undo();
			} else {
				popupEditor.getShape().getUndoManager()
						.redo();
			}
			context.getHistoryManager().setUndoEnabled(popupEditor.getShape().getUndoManager().canUndo());
			context.getHistoryManager().setRedoEnabled(popupEditor.getShape().getUndoManager().canRedo());
		}
		if (textEditor != null
				&& ((undo && textEditor.getTextItem().getUndoManager().canUndo()) || (!undo && textEditor
						.getTextItem().getUndoManager().canRedo()))) {
			if (undo) {
				textEditor.getTextItem().getUndoManager().undo();
			} else {
				textEditor.getTextItem().getUndoManager().redo();
			}
			context.getHistoryManager().setUndoEnabled(textEditor.getTextItem().getUndoManager().canUndo());
			context.getHistoryManager().setRedoEnabled(textEditor.getTextItem().getUndoManager().canRedo());
		}

		if (inlineEditor != null
				&& ((undo && inlineEditor.getUndoManager().canUndo()) || (!undo && inlineEditor
						.getUndoManager().canRedo()))) {
			if (undo) {
				inlineEditor.getUndoManager().undo();
			} else {
				inlineEditor.getUndoManager().redo();
			}
			context.getHistoryManager().setUndoEnabled(inlineEditor.getUndoManager().canUndo());
			context.getHistoryManager().setRedoEnabled(inlineEditor.getUndoManager().canRedo());
		}
		return hasEditor();
	}

	/**
	 * A hovered draggable counts as an editor here, so hasEditor() is true while an item is only
	 * hovered.
	 */
	public final boolean hasEditor() {
		if (popupEditor != null || inlineEditor != null || fieldEditor != null || hovered != null 
				|| textEditor != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The instanceof checks run in order, so an object matching several types takes the first
	 * branch. Draggable is checked before FieldItem. Unlike the two-argument overload, this one
	 * also sets the canvas tool, always passes true for cacheState, and re-picks the object after
	 * opening.
	 */
	public final void openEditorFor(GraphicShape object) {
		if (object instanceof TextItem) {
			// set tool
			
			context.getCanvasState().setTool(InteractionMode.TEXT);
			
			// open appropriate text field
			context.getInlineEditController().openTextEditor((TextItem) object, true);
			context.getDocument().getSelection().setPickedItem(object);
		} else if (object instanceof ShapeItem) {
			// set tool
		
			context.getCanvasState().setTool(InteractionMode.SHAPE);
			// open text editor
			context.getInlineEditController().openPopupEditor(object, true);
			context.getDocument().getSelection().setPickedItem(object);
			
			context.getToolBarManager().getShapeToolBar().getTextButton().setSelected(true);
		} else if (object instanceof Draggable) {
			context.getInlineEditController().setHovered((Draggable) object);
		} else if (object instanceof FieldItem) {
			// set tool
			
			context.getCanvasState().setTool(InteractionMode.FIELD);
			
			// open appropriate text field
			context.getInlineEditController().openFieldEditor((FieldItem) object, true);
			context.getDocument().getSelection().setPickedItem(object);
		}
	}

	/**
	 * Opens the matching editor without changing the tool. A plain Draggable gets no editor here
	 * and is not marked hovered.
	 */
	public final void openEditorFor(GraphicShape object,
			boolean cacheState) {
		if (object instanceof TextItem) {
			context.getInlineEditController().openTextEditor((TextItem) object,
					cacheState);
		} else if (object instanceof ShapeItem) {
			context.getInlineEditController().openPopupEditor(object,
					cacheState);
		} else if (object instanceof FieldItem) {
			context.getInlineEditController().openFieldEditor((FieldItem) object,
					cacheState);
		}
	}


	
	private void openTextEditor(TextItem text,
			boolean cacheState) {
		// The previously picked shape's selection index is reset to -1 before the new item
		// replaces it.
		if (context.getDocument().getSelection().getPickedItem() instanceof GraphicShape) {
			((GraphicShape) context.getDocument().getSelection().getPickedItem()).setSelectionIndex(-1);
		}
		context.getDocument().getSelection().setPickedItem(text);
		textEditor = new TextAreaEditor(text, context, cacheState);
		context.getWindowHost().getCanvas().add(textEditor);
		textEditor.getTextArea().requestFocusInWindow();
		textEditor.validate();
		context.getInteractionController().setMode(context.getInteractionController().getInlineEditTool());
		context.repaintAll();
	}


	private void openPopupEditor(GraphicShape shape,
			boolean cacheState) {
		if (context.getDocument().getSelection().getPickedItem() instanceof GraphicShape) {
			((GraphicShape) context.getDocument().getSelection().getPickedItem()).setSelectionIndex(-1);
		}
		context.getDocument().getSelection().setPickedItem(shape);
		popupEditor = new PopupEditor(shape, context,
				cacheState, context.getToolBarManager().getTextAreaFormatPanel());
		// The editor must be on the canvas, and the canvas showing, before getLocationOnScreen,
		// which Swing rejects for a component that is not shown.
		context.getWindowHost().getCanvas().add(popupEditor);
		Point p = popupEditor.getLocationOnScreen();
		// Centres the format frame horizontally over the editor and makes the result relative to
		// the content pane. For example, an editor at screen x 500 and width 200, a frame width of
		// 300 and a content pane at screen x 100 give 500 + 100 - 150 - 100 = 350.
		p.x += popupEditor.getWidth() / 2
				- context.getToolBarManager().getTextAreaFrame()
						.getWidth() / 2
				- context.getWindowHost().getFrame().getContentPane()
						.getLocationOnScreen().x;
		// Lifts the frame by its own height so it sits above the editor, and subtracts the content
		// pane's screen y. For example, editor y 400, frame height 80 and content y 50 give 400 -
		// 130 = 270.
		p.y -= context.getToolBarManager().getTextAreaFrame()
				.getHeight()
				+ context.getWindowHost().getFrame().getContentPane()
						.getLocationOnScreen().y;
		// Keeps the frame no higher than the desktop pane's top edge.
		p.y = Math.max(p.y, context.getWindowHost().getDesktopPane()
				.getLocation().y);
		((ToolBarHandle) context.getToolBarManager().getTextAreaFrame().getContentPane()
				.getComponent(1)).setAnchor(p.x, p.y);
		context.getToolBarManager().getTextAreaFrame().setLocation(p);
		context.getToolBarManager().getTextAreaFrame().setVisible(true);
		popupEditor.getShape().getTextComponent().requestFocusInWindow();
		popupEditor.validate();
		context.getInteractionController().setMode(context.getInteractionController().getInlineEditTool());
		context.repaintAll();
	}

	
	/**
	 * When nothing is picked, a new Atom is created at (x, y) and flagged as new, so committing
	 * pushes an AddAtomCommand. Otherwise the picked item must be an Atom.
	 */
	public final void startEditAt(float x, float y) {
		boolean ne = false;
		if (context.getDocument().getSelection().getPickedItem() == null) {
			context.getDocument().getSelection().setPickedItem(new Atom(x, y));
			ne = true;
		}
		inlineEditor = new InlineEditor(
				(Atom) context.getDocument().getSelection().getPickedItem(), context,
				ne);
		context.getInteractionController().setMode(context.getInteractionController().getInlineEditTool());
	}

	public final void startEdit(ControlPoint start,
			ControlPoint end, boolean cacheState) {
		ArrayList<ControlPoint> handles = new ArrayList<ControlPoint>(
				2);
		handles.add(start);
		handles.add(end);
		// Only the end handle is deactivated; both handles share the editor and are given the same
		// text on commit.
		end.setActive(false);
		inlineEditor = new InlineEditor(handles, context,
				cacheState);
		
		context.getInteractionController().setMode(context.getInteractionController().getInlineEditTool());
	}

	private void openFieldEditor(FieldItem field,
			boolean cacheState) {
		if (context.getDocument().getSelection().getPickedItem() instanceof GraphicShape) {
			((GraphicShape) context.getDocument().getSelection().getPickedItem()).setSelectionIndex(-1);
		}
		context.getDocument().getSelection().setPickedItem(field);
		fieldEditor = new TextFieldEditor(field, context,
				cacheState);
		context.getInteractionController().setMode(context.getInteractionController().getInlineEditTool());
	}

	/**
	 * Also builds a DragImageSource for the item each time it is called.
	 */
	public final void setHovered(Draggable hoverable) {
		hovered = hoverable;
		new DragImageSource(context, hoverable);
	}

	public final void clearHovered(Draggable hoverable) {
		hovered = null;
	}
	
	/**
	 * The closing segment runs from the last point back to the first, so the outline is always
	 * closed. coords must hold at least one point, since an empty array indexes -1. For a single
	 * point, a zero-length segment is drawn.
	 */
	public static void drawPolyline(Graphics2D g, float[][] coords) {
		for (int i = 1, l = coords.length; i < l; i++) {
			g.draw(new Line2D.Float(coords[i - 1][0],
					coords[i - 1][1], coords[i][0],
					coords[i][1]));
		}
		g.draw(new Line2D.Float(
				coords[coords.length - 1][0],
				coords[coords.length - 1][1],
				coords[0][0], coords[0][1]));
	}

	/**
	 * Each channel is clamped at 255 and alpha is dropped. For example, (200, 100, 50) with diff
	 * 100 gives (255, 200, 150).
	 */
	public static Color brighten(Color c, int diff) {
		return new Color(
				Math.min(c.getRed() + diff, 255),
				Math.min(c.getGreen() + diff, 255),
				Math.min(c.getBlue() + diff, 255));
	}


	/**
	 * Runs from c lightened by 150 at (x, y) to c darkened by 150 at (x + w, y + h), each channel
	 * clamped to 0..255. For example, grey 100 runs from 250 to 0.
	 */
	public static GradientPaint createGradient(Color c, int x,
			int y, int w, int h) {
		return new GradientPaint(x, y, new Color(
				Math.min(c.getRed() + 150, 255), Math.min(
						c.getGreen() + 150, 255), Math.min(
						c.getBlue() + 150, 255)), x + w, y
				+ h, new Color(Math.max(c.getRed() - 150, 0),
				Math.max(c.getGreen() - 150, 0), Math.max(
						c.getBlue() - 150, 0)));
	}


	/**
	 * getAllFonts returns each font face, so a family with several faces appears once per face in
	 * the list.
	 */
	public static ArrayList listFontFamilies() {
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		Font[] fonts = env.getAllFonts();
		ArrayList f = new ArrayList(fonts.length);
		for (Font font : fonts) {
			f.add(font.getFamily());
		}
		return f;
	}


	/**
	 * p1 and p2 lie arrowHeadLength from the tip, at angle plus and minus half of arrowHeadAngle,
	 * with y subtracted so positive angles point up on screen. When flat is true, p3 lies 0.8 of
	 * the length along the angle itself and is inserted between them, so the closed head has four
	 * points instead of three.
	 */
	public static GeneralPath createArrowPath(Point2f from,
			Point2f to, double angleDiff, float arrowHeadLength,
			float arrowHeadAngle, int NOTCHED, boolean flat) {
		GeneralPath arrowHead = new GeneralPath();

		double angle = GeometryUtils.getAngle(to, from, 0.0,
				false);

		// p1 and p2 are the endpoints of the head of the
		// arrow p0 is the point it extends to, and p3 notches
		// it
		Point2f p0 = new Point2f(to), p3;
		Point2f p1 = new Point2f(p0.x + (float) Math.cos(angle
				+ arrowHeadAngle / 2.0f) * arrowHeadLength,
				p0.y - (float) Math.sin(angle
						+ arrowHeadAngle / 2.0f) * arrowHeadLength);
		Point2f p2 = new Point2f(p0.x + (float) Math.cos(angle
				- arrowHeadAngle / 2.0f) * arrowHeadLength,
				p0.y - (float) Math.sin(angle
						- arrowHeadAngle / 2.0f) * arrowHeadLength);
		arrowHead.moveTo(p0.x, p0.y);
		arrowHead.lineTo(p1.x, p1.y);
		if (flat) {
			p3 = new Point2f(
					p0.x + (float) Math.cos(angle)
							* arrowHeadLength * 0.8f,
					p0.y - (float) Math.sin(angle)
							* arrowHeadLength * 0.8f);
			arrowHead.lineTo(p3.x, p3.y);
		}
		arrowHead.lineTo(p2.x, p2.y);
		arrowHead.closePath();
		return arrowHead;
	}

	/**
	 * Fills only the part of the shifted copy that sticks out past the shape. The copy moves by
	 * shift·cos(angle) in x and −shift·sin(angle) in y, with angle in radians. For example, shift
	 * 4 and angle 0 leave a 4-unit sliver on the right. The colour and composite are restored
	 * afterwards.
	 */
	public static void drawShadow(Graphics2D g, Shape s,
			float shift, float angle, float alpha) {
		Area a = new Area(s);
		Area b = a.createTransformedArea(AffineTransform
				.getTranslateInstance(shift * Math.cos(angle),
						-shift * Math.sin(angle)));
		b.subtract(a);

		// cache graphics state
		Composite comp = g.getComposite();
		Color c = g.getColor();

		// draw the shadow
		g.setColor(Color.BLACK);
		g.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, alpha));
		g.fill(b);

		// restore graphics state
		g.setColor(c);
		g.setComposite(comp);
	}

	
	/**
	 * Ten copies are filled, scaled from 1.0 down to 0.1 about the user-space origin rather than
	 * the shape's centre. Each smaller copy is more opaque. For example, pass 5 fills a half-size
	 * copy at alpha 127, and pass 0 is fully transparent.
	 */
	public static void drawGlow(Graphics2D g, Shape s,
			Color glowColor) {
		Color init = g.getColor();
		g.setColor(glowColor);
		Area a = new Area(s);
		for(int i = 0; i < 10; i++){
			AffineTransform xform = new AffineTransform();
			xform.scale((10-i)/10f, (10-i)/10f);
			Area b = a.createTransformedArea(xform);
			g.setColor(new Color(glowColor.getRed(), glowColor.getGreen(), glowColor.getBlue(), (int)(i/10f*255.0)));
			g.fill(b);
		}
		g.setColor(init);
	}

	/**
	 * Forty copies are scaled about the bounds' top-left corner by (40 − i/1.2)/40, which falls
	 * from 1 to 0.1875 at i = 39. Each is shifted by up to about 0.22 of the width and height
	 * toward the bottom right. From pass 1 on, each copy is clipped to the original. Its colour is
	 * brightened by round(255·log10(9i/40 + 1)), which is 0 at i = 0 and 252 at i = 39, so later
	 * copies approach white.
	 */
	public static void drawSoftShadow(Graphics2D g, Shape s,
			Color glowColor) {
		Color init = g.getColor();
		g.setColor(glowColor);
		Area a = new Area(s);
		Rectangle2D bounds = SceneShape.getBounds(s, null,
				null);
		int numShadows = 40;
		float divisor = 1.2f;
		float cornerDist = 4.5f;
		for (int i = 0; i < numShadows; i++) {
			AffineTransform xform = new AffineTransform();
			xform.translate(bounds.getMinX(), bounds.getMinY());
			double ratio = (numShadows - i / divisor)
					/ numShadows;
			xform.scale(ratio, ratio);
			xform.translate(-bounds.getMinX(),
					-bounds.getMinY());
			// This translation is applied before the scale, so in user space the offset becomes
			// width/4.5·i/40 after scaling by ratio.
			xform.translate(bounds.getWidth()
					/ ratio / cornerDist * i / numShadows,
					bounds.getHeight() / ratio / cornerDist
							* i / numShadows);
			Area b = a.createTransformedArea(xform);
			if (i > 0) {
				b.intersect(a);
			}
			g.setColor(brighten(
					glowColor,
					(int) Math.round(255 * Math
							.log10(i / (float) numShadows * 9f + 1f))));
			g.fill(b);
		}
		g.setColor(init);
	}


	private InlineEditController() {
	}

	/**
	 * Fixed high-quality settings, unlike applyUserHints, which reads each choice from
	 * AppSettings.
	 */
	public static void setQualityHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g.setRenderingHint(
				RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_ENABLE);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_NORMALIZE);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	}

	/**
	 * Sets only antialiasing and pure stroke control; every other hint keeps its current value.
	 */
	public static void setBasicHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_PURE);
	
	}

	public static void applyUserHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				AppSettings.antiAliasing.value ? RenderingHints.VALUE_ANTIALIAS_ON
						: RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				AppSettings.antiAliasing.value ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
						: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				AppSettings.fractionalMetrics.value ? RenderingHints.VALUE_FRACTIONALMETRICS_ON
						: RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g.setRenderingHint(
				RenderingHints.KEY_RENDERING,
				AppSettings.renderingAlgorithm.value ? RenderingHints.VALUE_RENDER_QUALITY
						: RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				AppSettings.alphaInterpolationAlgorithm.value ? RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY
						: RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g.setRenderingHint(
				RenderingHints.KEY_COLOR_RENDERING,
				AppSettings.colorRenderingAlgorithm.value ? RenderingHints.VALUE_COLOR_RENDER_QUALITY
						: RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_DITHERING,
				AppSettings.dithering.value ? RenderingHints.VALUE_DITHER_ENABLE
						: RenderingHints.VALUE_DITHER_DISABLE);

		// A strokeControl of 2 selects normalized strokes, and any other value selects pure.
		// paintLayers separately wraps the graphics when the value is 1.
		if (AppSettings.strokeControl.value == 2) {
			g.setRenderingHint(
					RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_NORMALIZE);
		} else {
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_PURE);
		}
		// A value other than 0, 1 or 2 leaves the interpolation hint unchanged.
		switch(AppSettings.imageScaleAlgorithm.value) {
		case 0:
			g.setRenderingHint(
					RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			
			break;
		case 1:
			g.setRenderingHint(
					RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			break;
		case 2:
			g.setRenderingHint(
					RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			break;
		}
	}

	// statically render
	public static void paintLayers(Graphics2D g,
			ArrayList layers, ArrayList eircts) {
		// For a strokeControl of 1 all painting, including the hints below, goes through the
		// GraphicsWrapper instead of g.
		if (AppSettings.strokeControl.value == 1) {
			g = new GraphicsWrapper(g);
		}
		applyUserHints(g);
		// Shapes not marked foreground are painted before the molecules and foreground shapes
		// after them. Each shape paints background, content and foreground in that order. Every
		// element of eircts must be a GraphicShape, and every element of layers a Molecule, or the
		// casts throw.
		Iterator iter = eircts.iterator();
		while (iter.hasNext()) {
			GraphicShape s = (GraphicShape) iter.next();
			if (!s.isForeground()) {
				s.paintBackground(g);
				s.paintContent(g);
				s.paintForeground(g);
			}
		}
		iter = LayerSorter.sort(layers)
				.iterator();
		while (iter.hasNext()) {
			Molecule next = (Molecule) iter
					.next();
			next.paint(g);
		}
		// Hints are reapplied before the foreground pass, so those shapes are drawn with the
		// user's settings whatever the molecule painting set on g.
		applyUserHints(g);
		iter = eircts.iterator();
		while (iter.hasNext()) {
			GraphicShape s = (GraphicShape) iter.next();
			if (s.isForeground()) {
				s.paintBackground(g);
				s.paintContent(g);
				s.paintForeground(g);
			}
		}
	}


	/**
	 * s is placed inside the HTML unescaped, so any markup in it is rendered. The label takes g's
	 * font and is painted at (x, y) by translating g. The transform is then restored, but the
	 * colour is left black.
	 */
	public static void drawHtmlLabel(Graphics2D g, String s,
			float x, float y) {
		JLabel match = new JLabel(
				"<html><font style=\"color:black;\">" + s
						+ "</font></html>");
		match.setFont(g.getFont());
		AffineTransform xform = g.getTransform();
		g.translate(x, y);
		DialogUtils.packOffscreen(match);
		match.paint(g);
		g.setTransform(xform);
		g.setColor(Color.BLACK);
	}
}
