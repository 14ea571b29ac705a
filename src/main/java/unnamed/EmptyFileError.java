/*
 * Builds the dialog message as the file name followed by " is empty.", with empty details; a null
 * name shows as "null".
 */
package unnamed;

/**
 * Dialog warning about an empty file.
 */
public final class EmptyFileError extends DialogBase {

    public EmptyFileError(String fileName) {
        super(
                "Empty File Error",
                new StringBuilder(String.valueOf(fileName)).append(" is empty.").toString(),
                "");
    }
}
