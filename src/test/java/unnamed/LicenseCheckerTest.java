/*
 * The first test calls the static check directly and reads the code from the ActivationNotice it
 * throws. The other tests build the Swing parts on the event thread and drive them with the
 * ErrorDialogTest helpers. The preferences file is deleted after each test, so the file the first
 * test creates is not seen by later runs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swinghelper.layer.JXLayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import gui.swing.TextDialog;

/**
 * The licence gate fails without a licence file, with code 4 once preferences exist; an activation code typed into the
 * activation dialog is refused. The build points user.home under target/.
 */
class LicenseCheckerTest {

	@AfterEach
	void removePreferences() {
		AppSettings.preferencesFile.delete();
	}

	@Test
	void failsWithCode0WithoutLicenceAndCode4WithPreferences() throws IOException {
		// The assertion stops the test if an element data file exists, before code 0 is expected.
		assertFalse(AppSettings.elementDataFile.exists());
		AppSettings.preferencesFile.delete();
		assertEquals(0, assertThrows(ActivationNotice.class, LicenseChecker::verifyLicense).getCode());

		AppSettings.userDataDirectory.mkdirs();
		// createNewFile returning true shows the file was absent; its presence alone moves the
		// code from 0 to 4.
		assertTrue(AppSettings.preferencesFile.createNewFile());
		ActivationNotice notice = assertThrows(ActivationNotice.class, LicenseChecker::verifyLicense);
		assertEquals(4, notice.getCode());
		assertTrue(notice.getMessage().startsWith("A trial was already activated"), notice.getMessage());
	}

	@Test
	void typedActivationCodeIsRefused() throws Exception {
		SwingUtilities.invokeLater(() -> {
			TextDialog dialog = new TextDialog(2);
			dialog.setContent(null);
			dialog.setVisible(true);
		});
		JDialog activation = ErrorDialogTest.waitFor("Activation");
		List<JTextField> fields = ErrorDialogTest.find(activation, JTextField.class);
		// The activation dialog holds four code fields.
		assertEquals(4, fields.size());
		SwingUtilities.invokeAndWait(() -> {
			for (JTextField field : fields) {
				// The same group goes in each field; the refusal message shows the four groups
				// joined by hyphens.
				field.setText("AB12");
			}
		});
		ErrorDialogTest.click(activation, "Activate");
		JDialog refusal = ErrorDialogTest.waitFor("Activation Failed");
		JEditorPane message = ErrorDialogTest.find(refusal, JEditorPane.class).get(0);
		assertTrue(message.getDocument().getText(0, message.getDocument().getLength()).contains("AB12-AB12-AB12-AB12"));
		ErrorDialogTest.click(refusal, "OK");
		ErrorDialogTest.waitClosed(refusal);
		// Closing the refusal leaves the activation dialog open.
		assertTrue(activation.isShowing());
		ErrorDialogTest.click(activation, "Cancel");
		ErrorDialogTest.waitClosed(activation);
	}

	@Test
	void codeGroupIsTintedGreenOnlyWithFourCharacters() {
		// "12 34" is tinted green and "123" red, so the space in the first is not counted toward
		// the four characters.
		assertTrue(tint("12 34").getGreen() > tint("12 34").getRed());
		assertTrue(tint("123").getRed() > tint("123").getGreen());
	}

	/** The colour of an empty spot inside a painted code field, painted on the event thread. */
	private static Color tint(String text) {
		// The one-element array carries the colour out of the lambda.
		Color[] colour = new Color[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				JTextField field = new JTextField(text, 8);
				// A non-opaque field lets the tint the layer paints show through.
				field.setOpaque(false);
				JXLayer layer = new JXLayer(field, new TextLengthPainter(0));
				layer.setBackground(Color.WHITE);
				layer.setSize(100, 30);
				layer.doLayout();
				BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
				layer.paint(image.createGraphics());
				// The pixel at (90, 15) of the 100 × 30 image lies to the right of the short text,
				// so it shows the tint, not the glyphs.
				colour[0] = new Color(image.getRGB(90, 15));
			});
		} catch (Exception e) {
			// Checked exceptions from invokeAndWait are wrapped so the helper can be called inside
			// plain assertions.
			throw new AssertionError(e);
		}
		return colour[0];
	}
}
