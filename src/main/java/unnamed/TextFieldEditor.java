/*
 * A text field that edits a field item in place on the canvas. It starts from the item's text and
 * resizes through textChanged on every insertion or removal. Commit and cancel go through the
 * inline edit controller. The constructor places, sizes, adds and focuses the field itself.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Inline editor of a field item, shown on the canvas over the field.
 */
public class TextFieldEditor extends JTextField {
	private final FieldItem fieldItem;
	private final SketcherApp context;
	private final boolean existing;

	public TextFieldEditor(FieldItem fieldItem, SketcherApp context, boolean existing) {
		super(fieldItem.getText());
		this.fieldItem = fieldItem;
		this.context = context;
		this.existing = existing;
		// Enter commits and Escape cancels, back to the mode before; the editor sits over the
		// field's top left corner.
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged(e);
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged(e);
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextFieldEditor.this.context.getInlineEditController().commitEdit();
				TextFieldEditor.this.context.getInteractionController().setMode(TextFieldEditor.this.context.getInteractionController().getPreviousMode());
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					TextFieldEditor.this.context.getInlineEditController().cancelEdit();
					TextFieldEditor.this.context.getInteractionController().setMode(TextFieldEditor.this.context.getInteractionController().getPreviousMode());
				}
			}
		});
		// Scales the item's top left corner to canvas pixels: at scale 1.5, a corner at (50, 20)
		// puts the field at (75, 30).
		setLocation(Math.round(fieldItem.getTopLeft().x * (float) AppSettings.scale.value),
				Math.round(fieldItem.getTopLeft().y * (float) AppSettings.scale.value));
		// Sizes the field once before it is added, since no document event has fired yet; the
		// event argument is not read.
		textChanged(null);
		context.getWindowHost().getCanvas().add(this);
		requestFocusInWindow();
	}

	public final FieldItem getFieldItem() {
		return fieldItem;
	}

	public final boolean isExisting() {
		return existing;
	}

	/** Follows a change of the typed text. */
	public final void textChanged(DocumentEvent e) {
		Dimension d = getPreferredSize();
		// The field is four pixels wider than its preferred width and never under 40, so a
		// preferred width of 30 gives 40 and one of 100 gives 104.
		setSize(Math.max(d.width + 4, 40), d.height);
		repaint();
	}
}
