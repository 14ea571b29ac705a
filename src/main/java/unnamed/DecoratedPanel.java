package unnamed;

/**
 * Marks a panel whose printout gets the extra decoration of PanelDecorator.
 */
public interface DecoratedPanel {
}
