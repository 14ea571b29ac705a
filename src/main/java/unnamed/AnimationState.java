package unnamed;

/**
 * The state of an AnimatedTreeUI animation.
 */
public enum AnimationState {
	/**
	 * Declaration order fixes each constant's ordinal() and position in values().
	 */
	NOT_ANIMATING, EXPANDING, COLLAPSING
}
