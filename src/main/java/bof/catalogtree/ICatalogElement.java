/*
 * Read-only view of a catalog element: its id and type.
 */
package bof.catalogtree;

public interface ICatalogElement {

	String getId();

	String getType();
}
