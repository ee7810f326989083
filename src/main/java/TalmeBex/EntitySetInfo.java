package TalmeBex;

import java.util.Hashtable;

/**
 * <p>An EntitySet of the metadata document.</p>
 */
public class EntitySetInfo {
	public String name = "";
	/** The EntityType as written. */
	public String entityTypeName = "";
	public EntityTypeInfo entityType;
	/** NavigationPropertyBinding Path to Target. */
	public Hashtable<String, String> navigationTargets = new Hashtable<String, String>();
	public boolean excludeParentColumns = false;
}
