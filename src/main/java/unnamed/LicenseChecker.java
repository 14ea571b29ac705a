/*
 * Checks activation by reading an encrypted settings file, decrypting it with LicenseCipher,
 * parsing the text as XML, and copying its fields into static AppSettings values. verifyLicense
 * performs the full check and fills those values. checkPeriodically runs on about one call in ten,
 * compares the file against the stored values, and on failure deletes the file, shows an
 * ErrorDialog and disposes the main frame. Both methods compare a digest of the hash, the file's
 * modification time and the home directory against the stored title, then test an expiry time.
 * checkPeriodically depends on verifyLicense having filled AppSettings first.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Random;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Verifies the license for the application.
 */
public final class LicenseChecker {

    /**
     * Shared generator used only to decide whether checkPeriodically does its work.
     */
    private static final Random random = new Random();

    // Resolves every external entity to empty content so no outside resources are loaded.
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Any Throwable, including a checked ActivationNotice, leaves through rethrow unchanged, so
     * callers get the original exception although the method declares none.
     */
    public static void verifyLicense() {
        try {
            FileUtil.ensureDirectory(AppSettings.settingsDirectory.getAbsolutePath());
            // failLicense never returns normally, so the code below runs only when the file
            // exists.
            if (!AppSettings.elementDataFile.exists()) {
                failLicense();
            }
            try {
                String fileContent = FileUtil.readFile(AppSettings.elementDataFile);
                // Content made only of spaces counts as empty.
                if (fileContent.replaceAll(" ", "").length() == 0) {
                    failLicense();
                }
                String decrypted = LicenseCipher.getInstance().decrypt(fileContent);
                if (decrypted == null || decrypted.length() == 0) {
                    failLicense();
                }
                StringReader stringReader = new StringReader(decrypted);
                BufferedReader reader = new BufferedReader(stringReader);
                // Validation is off, and the resolver turns every external entity into empty text,
                // so parsing reads only the decrypted string.
                SAXBuilder builder = new SAXBuilder(false);
                builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                Document doc = builder.build(reader);
                Element rootElement = doc.getRootElement();
                // Each getChild result is dereferenced directly. A missing title, elementHash,
                // isotopeHalfLife or showElectronConfiguration element therefore throws
                // NullPointerException, which the generic Exception handler below turns into
                // failLicense.
                AppSettings.title.value = rootElement.getChild("title").getAttributeValue("value");
                AppSettings.elementHash.value = rootElement.getChild("elementHash").getAttributeValue("value");
                // hydrogen is true when elementHash has no hydrogen attribute and false when it
                // has one.
                AppSettings.hydrogen.value = rootElement.getChild("elementHash").getAttribute("hydrogen") == null;
                AppSettings.isotopeHalfLife.value = rootElement.getChild("isotopeHalfLife").getAttributeValue("value");
                AppSettings.showElectronConfiguration.value =
                        rootElement.getChild("showElectronConfiguration").getAttribute("value").getBooleanValue();
                // institutionOfDiscovery is optional. When it is present, LicenseUtils.validate
                // runs first and the stored affiliation must equal the file's value.
                if (rootElement.getChild("institutionOfDiscovery") != null) {
                    LicenseUtils.validate();
                    String expectedAffiliation = rootElement.getChild("institutionOfDiscovery").getAttribute("value").getValue();
                    if (!AppSettings.institutionOfDiscovery.value.equals(expectedAffiliation)) {
                        throw new ActivationNotice(6);
                    }
                }
                // These closes are skipped whenever an exception is thrown above. Both readers
                // wrap an in-memory string.
                reader.close();
                stringReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                failLicense();
            }
            if (AppSettings.title.value == null || AppSettings.elementHash.value == null
                    || AppSettings.isotopeHalfLife.value == null) {
                failLicense();
            }
            // The digest input is, in order: the first 6 characters of elementHash, the file's
            // lastModified time in milliseconds, the rest of elementHash, and the user.home
            // property. substring(0, 6) throws if the hash is shorter than 6 characters. Example:
            // hash "abcdefgh", time 1000 and home "/h" give "abcdef1000gh/h".
            String verifyHash = LicenseCipher.digest(
                    new StringBuilder(String.valueOf(AppSettings.elementHash.value.substring(0, 6)))
                            .append(Long.toString(AppSettings.elementDataFile.lastModified()))
                            .append(AppSettings.elementHash.value.substring(6))
                            .append(System.getProperty("user.home"))
                            .toString());
            // The modification time is stored because checkPeriodically requires this value to be
            // non-null.
            AppSettings.halfLifeRadon.value = Long.toString(AppSettings.elementDataFile.lastModified());
            if (!AppSettings.title.value.equals(verifyHash)) {
                failLicense();
            }
            // "-1" means no expiry. Any other value is parsed as epoch milliseconds, and
            // non-numeric text throws NumberFormatException.
            if (!AppSettings.isotopeHalfLife.value.equals("-1")) {
                long halfLifeExpiry = Long.parseLong(AppSettings.isotopeHalfLife.value);
                long currentTime = System.currentTimeMillis();
                // When showElectronConfiguration is false, an expiry more than 5090400000 ms after
                // now is rejected with code 3. An expiry already in the past gives code 1.
                if (!AppSettings.showElectronConfiguration.value
                        && halfLifeExpiry - currentTime > 5090400000L) {
                    throw new ActivationNotice(3);
                }
                if (currentTime > halfLifeExpiry) {
                    throw new ActivationNotice(1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws code 4 when the preferences file exists and code 0 otherwise; it never returns
     * normally.
     */
    private static void failLicense() throws ActivationNotice {
        if (AppSettings.preferencesFile.exists()) {
            throw new ActivationNotice(4);
        }
        throw new ActivationNotice(0);
    }

    public static void checkPeriodically(SketcherApp app) {
        try {
            // Proceeds only when nextFloat is at most 0.1, so roughly nine calls in ten return at
            // once.
            if (random.nextFloat() > 0.1f) {
                return;
            }
            if (AppSettings.title.value == null || AppSettings.elementHash.value == null
                    || AppSettings.halfLifeRadon.value == null || AppSettings.isotopeHalfLife.value == null) {
                throw new ActivationNotice(5);
            }
            if (!AppSettings.elementDataFile.exists()) {
                throw new ActivationNotice(5);
            }
            try {
                String fileContent = FileUtil.readFile(AppSettings.elementDataFile);
                // Unlike verifyLicense, the decrypted text is not checked for null or empty.
                // Runtime exceptions raised here propagate to the caller, because only
                // ActivationNotice is caught.
                StringReader stringReader = new StringReader(LicenseCipher.getInstance().decrypt(fileContent));
                BufferedReader reader = new BufferedReader(stringReader);
                SAXBuilder builder = new SAXBuilder(false);
                builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                Document doc = builder.build(reader);
                Element rootElement = doc.getRootElement();
                // Every field must equal what verifyLicense stored. A missing element throws
                // NullPointerException here.
                if (!AppSettings.title.value.equals(rootElement.getChild("title").getAttributeValue("value"))
                        || !AppSettings.elementHash.value.equals(rootElement.getChild("elementHash").getAttributeValue("value"))
                        || !AppSettings.isotopeHalfLife.value.equals(rootElement.getChild("isotopeHalfLife").getAttributeValue("value"))
                        || AppSettings.showElectronConfiguration.value != rootElement.getChild("showElectronConfiguration")
                        .getAttribute("value").getBooleanValue()) {
                    throw new ActivationNotice(5);
                }
                reader.close();
                stringReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String verifyHash = LicenseCipher.digest(
                    new StringBuilder(String.valueOf(AppSettings.elementHash.value.substring(0, 6)))
                            .append(Long.toString(AppSettings.elementDataFile.lastModified()))
                            .append(AppSettings.elementHash.value.substring(6))
                            .append(System.getProperty("user.home"))
                            .toString());
            // Every failure in this method uses code 5, whereas verifyLicense uses several
            // distinct codes.
            if (!AppSettings.title.value.equals(verifyHash)) {
                throw new ActivationNotice(5);
            }
            if (!AppSettings.isotopeHalfLife.value.equals("-1")) {
                long halfLifeExpiry = Long.parseLong(AppSettings.isotopeHalfLife.value);
                long currentTime = System.currentTimeMillis();
                if (!AppSettings.showElectronConfiguration.value
                        && halfLifeExpiry - currentTime > 5090400000L) {
                    throw new ActivationNotice(5);
                }
                if (currentTime > halfLifeExpiry) {
                    throw new ActivationNotice(5);
                }
            }
        } catch (ActivationNotice e) {
            // The settings file is deleted before the dialog appears, and the main frame is
            // disposed after show returns.
            AppSettings.elementDataFile.delete();
            ErrorDialog dialog = new ErrorDialog(
                    AppFrame.dialogMode, e, app.getWindowHost().getFrame(), null);
            dialog.show();
            app.getWindowHost().getFrame().dispose();
        }
    }

    // Rethrows checked exceptions such as ActivationNotice without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
