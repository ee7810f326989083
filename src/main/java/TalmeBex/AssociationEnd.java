package TalmeBex;

/**
 * <p>An End of a version 2 Association.</p>
 */
public class AssociationEnd {
	public String role = "";
	/** The EntitySet of the AssociationSet End of this role. */
	public String entitySet;
	/** The ReferentialConstraint's PropertyRef of this role, when any. */
	public String propertyName;
}
