package unnamed;

/**
 * Options handed to a format writer.
 */
public class WriteOptions {
}
