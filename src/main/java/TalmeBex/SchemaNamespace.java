package TalmeBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>One Schema element: the entity types it declares and the entity sets of those types.</p>
 */
public class SchemaNamespace {
	public String name = "";
	public String alias = "";
	/** The entity sets whose entity type this Schema declares, in document order. */
	public List<EntitySetInfo> entitySetList = new ArrayList<EntitySetInfo>();
	/** Each type under its bare name and under Namespace.Name. */
	public Hashtable<String, EntityTypeInfo> entityTypes = new Hashtable<String, EntityTypeInfo>();
	/** Each set under its own name and under its entity type's Namespace.Name. */
	public Hashtable<String, EntitySetInfo> entitySets = new Hashtable<String, EntitySetInfo>();
	/** The AssociationSets of this Schema's Associations, keyed by their Association attribute. */
	public Hashtable<String, AssociationSetInfo> associationSets = new Hashtable<String, AssociationSetInfo>();
}
