package unnamed;

/**
 * A document file that a format writer is opened on.
 */
public class DocumentFile {
}
