package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Inline editor of a text item, shown on the canvas over the item.
 */
public class TextAreaEditor extends JPanel {
	private final TextItem textItem;
	private final SketcherApp context;
	private final boolean existing;
	private final JTextArea textArea;

	public TextAreaEditor(TextItem textItem, SketcherApp context, boolean existing) {
		this.textItem = textItem;
		this.context = context;
		this.existing = existing;
		this.textArea = new JTextArea(textItem.getText());
		setLayout(new BorderLayout());
		add(textArea);
		// Covers the item at the canvas scale, in its font; the typed text has the item's undo
		// history, and Escape cancels back to the mode before (a click elsewhere commits).
		float scale = (float) AppSettings.scale.value;
		Font font = textItem.getEditorPane().getFont();
		// The font is scaled with the canvas; for example, a 12 pt font at scale 1.5 is shown at
		// 18 pt.
		textArea.setFont(font.deriveFont(font.getSize2D() * scale));
		textArea.setLineWrap(true);
		textArea.getDocument().addUndoableEditListener(textItem.getUndoManager());
		// The undo and redo buttons follow the editor while it is open.
		textArea.getDocument().addUndoableEditListener(e -> {
			context.getHistoryManager().setUndoEnabled(true);
			// Any new edit disables redo, as in a normal undo history.
			context.getHistoryManager().setRedoEnabled(false);
		});
		textArea.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					TextAreaEditor.this.context.getInlineEditController().cancelEdit();
					// The previous mode is restored after the edit is cancelled.
					TextAreaEditor.this.context.getInteractionController().setMode(TextAreaEditor.this.context.getInteractionController().getPreviousMode());
				}
			}
		});
		Rectangle2D r = textItem.getBounds();
		// The width is at least 60 px and the height at least the text area's preferred height, so
		// a tiny or empty item still gets a usable editor. For example, a box 20 wide at scale 2
		// is shown 60 wide.
		setBounds((int) (r.getX() * scale), (int) (r.getY() * scale), Math.max((int) (r.getWidth() * scale), 60),
				Math.max((int) (r.getHeight() * scale), textArea.getPreferredSize().height));
		// Grows downwards as lines are typed.
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// The editor only grows; deletions leave its height unchanged.
				setSize(getWidth(), Math.max(getHeight(), textArea.getPreferredSize().height));
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public final TextItem getTextItem() {
		return textItem;
	}

	public final boolean isExisting() {
		return existing;
	}

	public final JTextArea getTextArea() {
		return textArea;
	}

	public final String getEditedText() {
		return textArea.getText();
	}
}
