package bof.catalogtree;

/**
 * A node of the resource tree, known by its id.
 */
public class ResourceTreeNode {

	protected String id;

	public String getId() {
		return id;
	}
}
