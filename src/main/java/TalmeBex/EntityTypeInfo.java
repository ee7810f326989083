package TalmeBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * <p>An EntityType of the metadata document.</p>
 */
public class EntityTypeInfo {
	public String name = "";
	public String namespace = "";
	public EntityTypeInfo baseType;
	public List<EntityTypeInfo> derivedTypes = new ArrayList<EntityTypeInfo>();
	public List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
	public List<NavigationPropertyInfo> navigationProperties = new ArrayList<NavigationPropertyInfo>();
	/** The names of the Key's PropertyRefs. */
	public Vector<String> keys = new Vector<String>();
	/** The PropertyLinks of the referential constraints, by the dependent property. */
	public Hashtable<String, Vector<PropertyLink>> propertyLinks = new Hashtable<String, Vector<PropertyLink>>();
}
