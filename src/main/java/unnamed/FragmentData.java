package unnamed;

/**
 * A structure template (fragment) chosen for attaching to the document.
 */
public class FragmentData {
}
