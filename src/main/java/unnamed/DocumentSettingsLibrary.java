/*
 * Keeps settings presets as raw text, fourteen built in from bundled resources and the user's own
 * from the .cds files in the presets directory. A preset's first line is its display name and the
 * rest is handed to the preferences loader. populateMenu gives each PresetItem its list index and
 * a built-in flag, and loadSettings later reads that same index from the matching list, so a menu
 * stays valid only while both lists keep their order. Applying a preset changes the global
 * settings and returns the undoable edits for the caller to record.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class DocumentSettingsLibrary {

      /**
       * Text of each bundled preset; once sorted, the leading name line decides the order, which
       * is the order the menu shows.
       */
      public ArrayList builtinSettings;
      /**
       * Text of each user preset, in directory-listing order when built and re-sorted by name on
       * every addUserSettingsFile call.
       */
      public ArrayList userSettings;

      public DocumentSettingsLibrary() {
            this.builtinSettings = new ArrayList();
            this.userSettings = new ArrayList();
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/ACSDocument1996.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/AdvSynthCatal.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/JChinChemSoc.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/JHetChem.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/JMolMod1Col.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/JMolMod2Col.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/PhytomedicineDocument.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/RSC1Col.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/RSC2Col.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/ScienceOfSynthesisDocument.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/SYNTHESISSYNLETTDocument.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/VerlagHelvChim.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/WileyDocument.cds")));
            this.builtinSettings.add(FileUtil.readToString(AppSettings.class.getResourceAsStream("/materials/chemicalDocumentSettings/Orthographic3DScene.cds")));
            // Sorting comes after every add, so the order of the reads above has no effect on the
            // indexes PresetItems use.
            Collections.sort(this.builtinSettings, String.CASE_INSENSITIVE_ORDER);
            // The directory is created here so it exists for later preset saves; the result of
            // mkdirs is not checked.
            if (!AppSettings.presetsDirectory.exists()) {
                  AppSettings.presetsDirectory.mkdirs();
            }
            final File[] listFiles;
            // listFiles returns null when the directory cannot be read or created; no user presets
            // are read then.
            final int length = (listFiles = AppSettings.presetsDirectory.listFiles()) == null ? 0 : listFiles.length;
            // Only names ending in .cds are read. A file that fails to read prints its stack trace
            // and is skipped, and the others still load.
            for (int i = 0; i < length; ++i) {
                  final File file;
                  if ((file = listFiles[i]).getName().endsWith(".cds")) {
                        try {
                              this.userSettings.add(FileUtil.readFile(file));
                        } catch (IOException ex) {
                              ex.printStackTrace();
                        }
                  }
            }
      }

      /**
       * Sorting after the add moves entries, so PresetItem indexes taken from an earlier
       * populateMenu call point at the positions before this sort. A read failure leaves the list
       * unchanged.
       */
      public final void addUserSettingsFile(final File file) {
            try {
                  this.userSettings.add(FileUtil.readFile(file));
                  Collections.sort(this.userSettings, String.CASE_INSENSITIVE_ORDER);
            } catch (IOException ex) {
                  ex.printStackTrace();
            }
      }

      /**
       * Returns null for anything that is not a PresetItem. Otherwise returns the edits in the
       * order they took effect: the settings change first, then the edits from createItems, then
       * an optional font edit and an optional scale edit, all already applied.
       */
      public final ArrayList loadSettings(final Object o, final SketcherApp chemDoodleApp, final boolean applyToDocument, boolean askUser) {
            if (o instanceof PresetItem) {
                  final ArrayList list = new ArrayList();
                  final PresetItem presetItem;
                  // Read before the preset loads, because loading overwrites it and the rescale
                  // below needs the ratio of new to old.
                  final float oldBondLength = AppSettings.bondsLength.value;
                  // the first line holds the display name, the rest the settings
                  String s = (presetItem = (PresetItem) o).isBuiltin() ? (String) this.builtinSettings.get(presetItem.getIndex()) : (String) this.userSettings.get(presetItem.getIndex());
                  // A string without a newline passes the whole text, because indexOf returns -1.
                  // The document settings before and after, so undo brings the old values back.
                  final StateChangeEdit settingsEdit = new StateChangeEdit(chemDoodleApp, null);
                  CanvasMouseHandler.loadPreferences(s.substring(s.indexOf("\n") + 1, s.length()));
                  settingsEdit.recordFinalState();
                  list.add(settingsEdit);
                  // Runs after the settings edit has its final state, so the refresh sees the new
                  // values.
                  chemDoodleApp.getFileUtil().refresh();
                  if (applyToDocument) {
                        // Only with applyToDocument are the document's atoms, bonds and shapes
                        // passed on; without it the preset changes settings and nothing else.
                        list.addAll(PresetRegistry.createItems(chemDoodleApp, chemDoodleApp.getDocument().getAtoms(), chemDoodleApp.getDocument().getBonds(), chemDoodleApp.getDocument().getShapes(), false));
                        // The font question is asked only when the caller allows dialogs and there
                        // is at least one atom to restyle.
                        if (askUser && !chemDoodleApp.getDocument().getAtoms().isEmpty()) {
                              final ErrorDialog errorDialog;
                              (errorDialog = new ErrorDialog(AppFrame.QUESTION, new DialogBase("Changed Fonts", "Would you like to conform all atom text?"), chemDoodleApp.getWindowHost().getFrame(), null)).show();
                              if (errorDialog.getResult() == DialogResult.YES) {
                                    final FontChangeEdit atomFontAction;
                                    (atomFontAction = new FontChangeEdit(chemDoodleApp, chemDoodleApp.getDocument().getAtoms(), new ArrayList<>(0), AppSettings.displayFont.font)).apply();
                                    list.add(atomFontAction);
                              }
                              chemDoodleApp.repaintAll();
                        }
                        final float newBondLength;
                        // Rescaling is offered only when the bond length changed to a nonzero
                        // value and the document has more than two atoms or any shape. Example: an
                        // old length of 14.4 and a new one of 10 give a factor of about 0.694 on
                        // both axes.
                        if (askUser && (newBondLength = AppSettings.bondsLength.value) != oldBondLength && newBondLength != 0.0f && (chemDoodleApp.getDocument().getAtoms().size() > 2 || !chemDoodleApp.getDocument().getShapes().isEmpty())) {
                              final ErrorDialog errorDialog2;
                              (errorDialog2 = new ErrorDialog(AppFrame.QUESTION, new DialogBase("Changed Bond Length", "The bond length has been changed, would you like to scale all contents accordingly?"), chemDoodleApp.getWindowHost().getFrame(), null)).show();
                              if (errorDialog2.getResult() == DialogResult.YES) {
                                    final float scale = newBondLength / oldBondLength;
                                    list.add(chemDoodleApp.getDocument().getEditController().scaleSelection(scale, scale, null, null, false));
                              }
                        }
                  }
                  return list;
            }
            return null;
      }

      /**
       * Built-in presets come first; the separator and user presets follow only when at least one
       * user preset exists. Each preset text must hold a newline, since substring(0, -1) throws
       * StringIndexOutOfBoundsException.
       */
      public final void populateMenu(final PresetMenu presetMenu) {
            for (int i = 0; i < this.builtinSettings.size(); ++i) {
                  final String s;
                  presetMenu.addItem(new PresetItem(i, true, (s = (String) this.builtinSettings.get(i)).substring(0, s.indexOf("\n"))));
            }
            if (!this.userSettings.isEmpty()) {
                  presetMenu.addItem("SEPARATOR");
                  for (int j = 0; j < this.userSettings.size(); ++j) {
                        final String name;
                        presetMenu.addItem(new PresetItem(j, false, (name = (String) this.userSettings.get(j)).substring(0, name.indexOf("\n"))));
                  }
            }
      }
}
