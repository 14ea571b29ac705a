/*
 * Round-trips settings through PreferenceStore and checks that a proxy file's values reach the
 * JVM's network settings. Every test changes static AppSettings fields, so restoreDefaults runs
 * after each one to put preferences and scale back to their defaults. The save test sets one
 * setting of several kinds (boolean, int, float, double, String, colour, font), saves, resets,
 * loads and compares. The malformed-file test expects loading to leave a value as it was. The
 * proxy test loads a written config file, checks the system properties and the default
 * Authenticator, then clears both and deletes the file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Preferences are written to the preferences file and read back; a proxy file's settings are applied.
 * The build points user.home and the working directory under target/.
 */
class PreferenceStoreTest {

	@BeforeAll
	static void createUserDataDirectory() {
		// Created once for the whole class, before any test writes settings.
		AppSettings.userDataDirectory.mkdirs();
	}

	@AfterEach
	void restoreDefaults() {
		AppSettings.initPreferences();
		// The save test adds scale to this list, so it is taken out again; otherwise any later
		// save would keep writing it.
		AppSettings.renderingPreferences.remove(AppSettings.scale);
		AppSettings.scale.reset();
	}

	@Test
	void eachKindOfSettingIsSavedAndLoadedBack() {
		// Families come from the running platform, so the saved font is one that exists here;
		// get(0) needs at least one family.
		ArrayList<?> families = InlineEditController.listFontFamilies();
		// The only double setting, scale, is in neither saved list; it is added so that a double is written too.
		AppSettings.renderingPreferences.add(AppSettings.scale);
		AppSettings.fixedBondLengths.value = false;
		AppSettings.pageWidth.value = 800;
		AppSettings.bondsLength.value = 14.5f;
		AppSettings.scale.value = 2.5;
		AppSettings.textCopyType.value = "mol";
		AppSettings.colorText.color = new Color(1, 2, 3);
		AppSettings.displayFont.font = new Font((String) families.get(0), Font.PLAIN, 11);
		PreferenceStore.save(false);

		AppSettings.initPreferences();
		// Scale is reset on its own, so the 2.5 checked below can only come from the loaded file.
		AppSettings.scale.reset();
		PreferenceStore.loadAll();

		assertFalse(AppSettings.fixedBondLengths.value);
		assertEquals(800, AppSettings.pageWidth.value);
		assertEquals(14.5f, AppSettings.bondsLength.value);
		assertEquals(2.5, AppSettings.scale.value);
		assertEquals("mol", AppSettings.textCopyType.value);
		assertEquals(new Color(1, 2, 3), AppSettings.colorText.color);
		assertEquals(new Font((String) families.get(0), Font.PLAIN, 11), AppSettings.displayFont.font);
	}

	@Test
	void malformedPreferencesFileLeavesSettingsUnchanged() throws IOException {
		// A truncated element, so parsing the file fails.
		Files.writeString(AppSettings.preferencesFile.toPath(), "<preferences><boolean name=");
		AppSettings.fixedBondLengths.value = false;
		PreferenceStore.loadAll();
		assertFalse(AppSettings.fixedBondLengths.value);
	}

	@Test
	void proxyFileSettingsAreApplied() throws IOException {
		AppSettings.proxyConfigFile.getParentFile().mkdirs();
		// The asserts show that brackets around a value are stripped, as with "[localhost]"
		// becoming "localhost".
		Files.writeString(AppSettings.proxyConfigFile.toPath(),
				"// proxy\nproxy.ip=[localhost]\nproxy.port=8080\nuser.name=alice\nuser.pass=secret\nother=[value]\n");
		try {
			ProxySettings.loadProxySettings();
			assertEquals("localhost", System.getProperty("http.proxyHost"));
			assertEquals("8080", System.getProperty("http.proxyPort"));
			assertEquals("alice", System.getProperty("http.proxyUser"));
			// The PROXY requestor type routes the request to the default Authenticator that
			// loadProxySettings installed.
			PasswordAuthentication auth = Authenticator.requestPasswordAuthentication("localhost", null, 8080, "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
			assertEquals("alice", auth.getUserName());
			assertEquals("secret", new String(auth.getPassword()));
			// a web server asking for a login gets none of the proxy's
			assertNull(Authenticator.requestPasswordAuthentication("example.org", null, 80, "http", "login", "basic"));
		} finally {
			// The Authenticator and system properties are global to the JVM, so they are cleared
			// even when an assertion fails.
			Authenticator.setDefault(null);
			for (String key : new String[] { "http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword" }) {
				System.clearProperty(key);
			}
			Files.delete(AppSettings.proxyConfigFile.toPath());
		}
	}
}
