package unnamed;

/**
 * Marks a component that DialogUtils.makeTransparent leaves opaque.
 */
public interface OpaqueExempt {
}
