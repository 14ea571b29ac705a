package unnamed;

/**
 * What a drag with the select tool does.
 */
public enum DragMode {
	SELECT, TRANSLATE, MOVE_SINGLE, SCALE, ROTATE, ROTATE_ANCHOR
}
