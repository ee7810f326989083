package TalmeBex;

/**
 * <p>A NavigationProperty of the metadata document.</p>
 */
public class NavigationPropertyInfo {
	public String name = "";
	/** The target entity type, split at its last dot. */
	public String namespace = "";
	public String typeName = "";
	public boolean collection;
	public boolean nullable = true;
	/** Version 2: the Relationship. */
	public String relationship = "";
	/** Version 2: the EntitySet of the AssociationSet End of ToRole. */
	public String entitySet;
}
