/*
 * Gives DialogBase a title and a message naming the writer class that rejects the output format,
 * or "null".
 */
package unnamed;

public final class UnsupportedOutputFormatException extends DialogBase {

	public UnsupportedOutputFormatException(Class writerEncoder) {
		super("Unsupported File Output Format",
				(writerEncoder == null ? "null" : writerEncoder.getName()) + " does not allow this format of output.");
	}

}
