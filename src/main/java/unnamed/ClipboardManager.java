/*
 * Holds one shared handle to the system clipboard and puts chemistry content on it. Each copy
 * method wraps the sketcher context in a ChemTransferable and registers this object as owner,
 * optionally with an image or with a fragment's SMILES, formats, molecules and shapes. readFormats
 * wraps whatever the clipboard currently holds in a ClipboardFormats.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public final class ClipboardManager extends ClipboardImporter implements ClipboardOwner {

   /**
    * Built once when the class initialises; the private constructor leaves getInstance as the only
    * way in.
    */
   private static final ClipboardManager instance = new ClipboardManager();

   public static ClipboardManager getInstance() {
      return instance;
   }

   private final Clipboard clipboard;

   private ClipboardManager() {
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
   }

   public final void copy(final SketcherApp context) {
      try {
         // Failures from setContents, such as IllegalStateException when the clipboard is busy,
         // are printed and swallowed here and in the two other copy methods, so callers get no
         // error.
         clipboard.setContents(new ChemTransferable(context), this);
      } catch (final Exception e) {
         e.printStackTrace();
      }
   }

   public final void copyImage(final SketcherApp context, final BufferedImage image) {
      try {
         clipboard.setContents(new ChemTransferable(context, image), this);
      } catch (final Exception e) {
         e.printStackTrace();
      }
   }

   public final void copyFragment(final SketcherApp context, final String smiles, final ChemFormat cFormats,
            final ArrayList molecules, final ArrayList shapes) {
      try {
         clipboard.setContents(new ChemTransferable(context, smiles, cFormats, molecules, shapes), this);
      } catch (final Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void lostOwnership(final Clipboard clipboard, final Transferable contents) {
      // unused
   }

   public final ClipboardFormats readFormats() {
      return new ClipboardFormats(clipboard.getContents(this));
   }

}
