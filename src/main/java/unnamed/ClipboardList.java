package unnamed;

import javax.swing.JList;

/**
 * The list of paste formats shown in the paste dialog.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class ClipboardList extends JList {
}
