package TalmeBex;

/**
 * <p>A version 2 AssociationSet.</p>
 */
public class AssociationSetInfo {
	/** The end that is the ReferentialConstraint's Principal; an empty end when the Association has none. */
	public AssociationEnd principal = new AssociationEnd();
}
