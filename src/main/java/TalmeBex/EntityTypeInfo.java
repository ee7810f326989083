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
	public Vector keys = new Vector();
	/** The PropertyLinks of the referential constraints, by the dependent property. */
	public Hashtable<String, Vector> propertyLinks = new Hashtable<String, Vector>();
}
