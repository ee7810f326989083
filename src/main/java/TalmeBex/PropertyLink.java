package TalmeBex;

/**
 * <p>Links a dependent property to the navigation property whose referential constraint names it.</p>
 */
public class PropertyLink {
	public NavigationPropertyInfo navigationProperty;
	/** Version 4: the navigation property's name, and the ReferencedProperty. */
	public String constraintName = "";
	public String targetProperty = "";
	/** Version 2: the Association, the ToRole and the Principal's PropertyRef. */
	public String associationName = "";
	public AssociationInfo association;
	public String role = "";
	public String referencedProperty = "";
}
