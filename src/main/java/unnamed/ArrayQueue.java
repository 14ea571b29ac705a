package unnamed;

/**
 * A first-in first-out queue backed by a growable array.
 */
@SuppressWarnings("serial")
public class ArrayQueue extends java.util.ArrayDeque {
}
