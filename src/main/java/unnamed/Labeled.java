/*
 * Declares a single accessor returning an object's label text.
 */
package unnamed;

public interface Labeled
{
	String getLabel();
}
