/*
 * Exercises the property dialogs that a comma key press on the canvas opens for the picked atom,
 * bond, mass arc or shape. Each test fills named fields, some with empty or unparseable text, and
 * clicks OK. It then checks which properties changed and that undo brings the old values back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gui.swing.Sketcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The property dialogs opened by the comma shortcut: each shows its object's properties, OK
 * changes them as one undoable step, and an empty or unreadable number leaves its property as it
 * was.
 */
class DialogTest {

	private SketcherApp app;
	private SketchDocument doc;

	@BeforeEach
	void open() throws Exception {
		// Only the undo stack is cleared, so the asserted stack size counts just the dialog's own
		// step. The document is not emptied between tests.
		SwingUtilities.invokeAndWait(() -> app = Sketcher.openEditor());
		doc = app.getDocument();
		app.getHistoryManager().getUndoStack().clear();
	}

	/** Picks the object, presses comma on the canvas and returns the dialog that opened. */
	private JDialog openFor(DocumentItem o) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Emptying the selection leaves the picked object as the only target of the comma
			// shortcut.
			app.getSelectionOverlay().getSelectedNodes().clear();
			app.getSelectionOverlay().getSelectedShapes().clear();
			doc.getSelection().setPickedItem(o);
			RenderCanvas c = app.getWindowHost().getCanvas();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_COMMA, ','));
		});
		// The search runs after the key press has been handled and returns the first visible
		// JDialog whose title ends in "Properties".
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getTitle().endsWith("Properties"))
				return (JDialog) w;
		throw new AssertionError("no dialog");
	}

	/**
	 * A depth-first search by component name, returning null if no component has that name.
	 */
	private static Component find(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			Component f = k instanceof Container ? find((Container) k, name) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	private static void set(JDialog d, String field, String text) {
		((JTextField) find(d.getContentPane(), field)).setText(text);
	}

	private static void ok(JDialog d) throws Exception {
		// The OK button is looked for only among the direct children of the content pane's first
		// component, and the click runs on the event thread.
		for (Component k : ((Container) d.getContentPane().getComponent(0)).getComponents())
			if (k instanceof AbstractButton && "OK".equals(((AbstractButton) k).getText()))
				SwingUtilities.invokeAndWait(((AbstractButton) k)::doClick);
	}

	@Test
	void atomDialogKeepsEmptyAndWrongEntriesAndUndoesAsOneStep() throws Exception {
		Atom atom = new Atom(40, 50);
		Command add = new AddAtomCommand(app, atom);
		add.execute();
		JDialog d = openFor(atom);
		assertEquals("C", ((JTextField) find(d.getContentPane(), "Symbol")).getText());
		set(d, "Symbol", "N");
		set(d, "X", "abc");
		set(d, "Y", "70");
		set(d, "Mass offset", "");
		// "abc" in X cannot be read, so x stays 40. The empty mass offset stays 0, while Y and the
		// symbol change.
		ok(d);
		assertEquals("N", atom.getSymbol());
		assertEquals(40, atom.getPosition().x, 0);
		assertEquals(70, atom.getPosition().y, 0);
		assertEquals(0, atom.getMassOffset(), 0);
		assertEquals(1, app.getHistoryManager().getUndoStack().size());
		// One undo reverses the symbol and the Y value together.
		app.getHistoryManager().undo();
		assertEquals("C", atom.getSymbol());
		assertEquals(50, atom.getPosition().y, 0);
	}

	@Test
	void bondAndArcDialogsChangeTypeAndOffset() throws Exception {
		Atom a = new Atom(0, 0), b = new Atom(40, 0);
		for (Atom x : new Atom[] { a, b }) {
			Command c = new AddAtomCommand(app, x);
			c.execute();
		}
		Bond bond = new Bond(a, b);
		new AddBondCommand(app, bond).execute();
		BondType type = bond.getBondType();
		JDialog d = openFor(bond);
		((JComboBox) find(d.getContentPane(), "Type")).setSelectedItem(BondType.KEY_2);
		ok(d);
		assertEquals(BondType.KEY_2, bond.getBondType());
		a.setMassOffset(2);
		d = openFor(a.getMassArc());
		float x = a.getMassArc().getPosition().x;
		set(d, "Offset X", String.valueOf(x + 10 - a.getPosition().x));
		ok(d);
		assertEquals(x + 10, a.getMassArc().getPosition().x, 0.001);
		// The two undos run last first: the arc offset is reversed, then the bond type.
		app.getHistoryManager().undo();
		assertEquals(x, a.getMassArc().getPosition().x, 0.001);
		app.getHistoryManager().undo();
		assertEquals(type, bond.getBondType());
	}

	@Test
	void shapeDialogMovesAnEndAndKeepsAWrongStrokeWidth() throws Exception {
		GraphicShape line = GraphicShape.createShape(new Point2f(0, 0), new Point2f(50, 0), InteractionMode.LINE);
		doc.getShapes().add(line);
		line.setStrokeWidth(2);
		JDialog d = openFor(line);
		set(d, "End X", "80");
		set(d, "Stroke width", "wide");
		// "wide" cannot be read, so the stroke width stays 2 while the end point moves to 80.
		ok(d);
		assertEquals(80, line.getEndPoint().x, 0);
		assertEquals(2, line.strokeWidth, 0);
		app.getHistoryManager().undo();
		assertEquals(50, line.getEndPoint().x, 0);
	}
}
