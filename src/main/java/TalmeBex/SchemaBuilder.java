/*
 * Parses an OData metadata document in three passes, filling an ODataSchema of namespaces and
 * several package-visible lookup tables that the connection and MetadataLookup query afterwards.
 * The first pass registers every EntityType, ComplexType, EnumType, Association and Function under
 * its qualified names. The second reads each EntityContainer's sets and FunctionImports. The third
 * reads entity type bodies and complex type properties, so base types, Associations and property
 * types resolve whatever their order in the document. readProperty, getFunction and getReturnType
 * are also called from outside, and give useful results only after read has run.
 */
package TalmeBex;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Reads an OData metadata document (CSDL of versions 2, 3 and 4) into an {@link ODataSchema}.</p>
 *
 * <p>Elements are matched by local name, so the edmx and edm namespaces of every version are read alike.</p>
 */
public class SchemaBuilder {
	/**
	 * Filled by read; before read it holds no namespaces and an empty version.
	 */
	private ODataSchema schema = new ODataSchema();
	/** Entity types, complex and enum types, Associations and Functions, each under Namespace.Name and Alias.Name. */
	Hashtable<String, EntityTypeInfo> entityTypes = new Hashtable<String, EntityTypeInfo>();
	/**
	 * Also holds EnumTypes, as EnumTypeInfo. Only ComplexType entries get properties in the last
	 * pass, so an enum entry keeps an empty property list.
	 */
	Hashtable<String, ComplexTypeInfo> complexTypes = new Hashtable<String, ComplexTypeInfo>();
	/**
	 * Kept under the same keys as associationElements: the parsed ends carry entity sets and
	 * PropertyRef names, while the raw element is read again for End Type, Multiplicity and
	 * Principal roles.
	 */
	private Hashtable<String, AssociationInfo> associations = new Hashtable<String, AssociationInfo>();
	private Hashtable<String, Element> associationElements = new Hashtable<String, Element>();
	/**
	 * A FunctionImport's Function attribute is looked up here. Only the first Function of a given
	 * Namespace.Name is registered; later ones of the same name are skipped.
	 */
	private Hashtable<String, Element> functions = new Hashtable<String, Element>();
	/** The FunctionImports of every EntityContainer, in document order. */
	List<Element> functionImports = new ArrayList<Element>();

	public ODataSchema getSchema() {
		return schema;
	}

	/**
	 * <p>Reads an XML document through java.net.URL, namespace-aware.</p>
	 *
	 * @return the document's root element.
	 * @throws Sage300Exception if the document can't be read or parsed.
	 */
	public static Element parse(String url) throws Sage300Exception {
		// Try-with-resources closes the stream. Any failure to open, configure or parse is wrapped
		// in a Sage300Exception that names the URL.
		try (InputStream in = new URL(url).openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes getLocalName return the unprefixed name; without it
			// getLocalName returns null and children would match nothing.
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception ex) {
			throw new Sage300Exception("Could not read " + url + ": " + TextUtil.toMessage(ex));
		}
	}

	/**
	 * @return the child elements of that local name, or all child elements when the name is null.
	 */
	static List<Element> children(Element parent, String localName) {
		List<Element> result = new ArrayList<Element>();
		// Walks direct children only, skipping text and comment nodes; no match gives an empty
		// list, not null.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (localName == null || localName.equals(node.getLocalName())))
				result.add((Element) node);
		}
		return result;
	}

	/**
	 * <p>Reads the metadata document at the URL into the schema.</p>
	 *
	 * @throws Sage300Exception if the document can't be read or parsed.
	 */
	public void read(String url) throws Sage300Exception {
		Element root = parse(url);
		// The connection treats exactly "4.0" as JSON and anything else, including a missing
		// attribute, as ATOM.
		schema.version = root.getAttribute("Version");
		List<Element> schemas = new ArrayList<Element>();
		// Schemas from every DataServices go into one list whose order matches schema.namespaces,
		// which lets the third pass pair schemas.get(i) with namespaces.get(i).
		for (Element services : children(root, "DataServices"))
			schemas.addAll(children(services, "Schema"));
		// Every type, Association and Function is declared first, so that any Schema may name them.
		for (Element element : schemas) {
			SchemaNamespace namespace = new SchemaNamespace();
			namespace.name = element.getAttribute("Namespace");
			namespace.alias = element.getAttribute("Alias");
			schema.namespaces.add(namespace);
			// The namespace's own map keys an entity type by bare Name and Namespace.Name, while
			// the global entityTypes uses Namespace.Name and Alias.Name. With Namespace "NS" and
			// Alias "A", the keys are "Customer", "NS.Customer" and "A.Customer".
			for (Element type : children(element, "EntityType")) {
				EntityTypeInfo entityType = new EntityTypeInfo();
				entityType.name = type.getAttribute("Name");
				entityType.namespace = namespace.name;
				namespace.entityTypes.put(entityType.name, entityType);
				namespace.entityTypes.put(namespace.name + "." + entityType.name, entityType);
				register(entityTypes, namespace, entityType.name, entityType);
			}
			// One walk over all children catches both ComplexType and EnumType; the connection
			// uses the EnumTypeInfo subclass to keep enum parameters from counting as complex
			// input.
			for (Element type : children(element, null)) {
				if (!type.getLocalName().equals("ComplexType") && !type.getLocalName().equals("EnumType"))
					continue;
				ComplexTypeInfo complexType = type.getLocalName().equals("EnumType") ? new EnumTypeInfo() : new ComplexTypeInfo();
				complexType.name = type.getAttribute("Name");
				complexType.namespace = namespace.name;
				// Only the exact string "true" sets open; "True" or a missing attribute leaves it
				// false.
				complexType.open = "true".equals(type.getAttribute("OpenType"));
				register(complexTypes, namespace, complexType.name, complexType);
			}
			for (Element association : children(element, "Association")) {
				AssociationInfo info = new AssociationInfo();
				for (Element end : children(association, "End")) {
					AssociationEnd associationEnd = new AssociationEnd();
					associationEnd.role = end.getAttribute("Role");
					// Each constraint side (Principal or Dependent) whose Role equals this end's
					// role gives the end that side's first PropertyRef name; the last match wins,
					// and an end with no match keeps propertyName null.
					for (Element constraint : children(association, "ReferentialConstraint"))
						for (Element side : children(constraint, null))
							if (side.getAttribute("Role").equals(associationEnd.role) && !children(side, "PropertyRef").isEmpty())
								associationEnd.propertyName = children(side, "PropertyRef").get(0).getAttribute("Name");
					info.ends.add(associationEnd);
				}
				register(associations, namespace, association.getAttribute("Name"), info);
				register(associationElements, namespace, association.getAttribute("Name"), association);
			}
			for (Element function : children(element, "Function")) {
				if (!functions.containsKey(namespace.name + "." + function.getAttribute("Name")))
					register(functions, namespace, function.getAttribute("Name"), function);
			}
		}
		// Containers are read after every Schema's declarations, since an EntitySet's type or an
		// AssociationSet's Association may be declared in another Schema.
		for (Element element : schemas) {
			for (Element container : children(element, "EntityContainer"))
				readContainer(container);
		}
		// Bodies come last: BaseType and property types resolve through the filled global tables,
		// and navigation properties copy the entity sets that the second pass gave to Association
		// ends.
		for (int i = 0; i < schemas.size(); i++) {
			SchemaNamespace namespace = schema.namespaces.get(i);
			for (Element type : children(schemas.get(i), null)) {
				if (type.getLocalName().equals("EntityType"))
					readEntityType(type, namespace.entityTypes.get(type.getAttribute("Name")));
				else if (type.getLocalName().equals("ComplexType"))
					for (Element property : children(type, "Property"))
						complexTypes.get(namespace.name + "." + type.getAttribute("Name")).properties.add(readProperty(property));
			}
		}
	}

	private static <T> void register(Hashtable<String, T> table, SchemaNamespace namespace, String name, T value) {
		// A key under Namespace.Name is always stored; an Alias.Name key is added only for a
		// non-empty Alias, and both keys resolve to the same object.
		table.put(namespace.name + "." + name, value);
		if (!namespace.alias.isEmpty())
			table.put(namespace.alias + "." + name, value);
	}

	/**
	 * @return the namespace whose Namespace or Alias qualifies the name, else null.
	 */
	private SchemaNamespace findOwner(String qualifiedName) {
		// The prefix is everything before the last dot, so "NS.Orders" gives "NS". With no dot the
		// prefix is empty, and the first namespace whose Namespace or Alias is empty matches.
		String prefix = qualifiedName.substring(0, Math.max(qualifiedName.lastIndexOf('.'), 0));
		for (SchemaNamespace namespace : schema.namespaces) {
			if (namespace.name.equals(prefix) || namespace.alias.equals(prefix))
				return namespace;
		}
		return null;
	}

	private void readContainer(Element container) {
		for (Element element : children(container, "EntitySet")) {
			EntitySetInfo entitySet = new EntitySetInfo();
			entitySet.name = element.getAttribute("Name");
			entitySet.entityTypeName = element.getAttribute("EntityType");
			// The EntityType is looked up as written, as Namespace.Name or Alias.Name. A set whose
			// type is unknown, or whose owner isn't found, joins no namespace and is never listed
			// as a table.
			entitySet.entityType = entityTypes.get(entitySet.entityTypeName);
			for (Element binding : children(element, "NavigationPropertyBinding"))
				entitySet.navigationTargets.put(binding.getAttribute("Path"), binding.getAttribute("Target"));
			SchemaNamespace owner = findOwner(entitySet.entityTypeName);
			if (owner != null && entitySet.entityType != null) {
				owner.entitySetList.add(entitySet);
				owner.entitySets.put(entitySet.name, entitySet);
				// The same set is found either by its own name or by its entity type's
				// Namespace.Name.
				owner.entitySets.put(entitySet.entityType.namespace + "." + entitySet.entityType.name, entitySet);
			}
		}
		for (Element element : children(container, "AssociationSet")) {
			String name = element.getAttribute("Association");
			AssociationInfo association = associations.get(name);
			SchemaNamespace owner = findOwner(name);
			if (association == null || owner == null)
				continue;
			AssociationSetInfo associationSet = new AssociationSetInfo();
			// Only the first Principal across the Association's constraints picks the principal
			// end. With no constraint, principal stays the empty AssociationEnd created with the
			// set.
			List<Element> principals = new ArrayList<Element>();
			for (Element constraint : children(associationElements.get(name), "ReferentialConstraint"))
				principals.addAll(children(constraint, "Principal"));
			for (AssociationEnd end : association.ends) {
				// The AssociationInfo is shared, so a later AssociationSet of the same Association
				// overwrites the entitySet an earlier one set on each end.
				for (Element setEnd : children(element, "End")) {
					if (setEnd.getAttribute("Role").equals(end.role))
						end.entitySet = setEnd.getAttribute("EntitySet");
				}
				if (!principals.isEmpty() && principals.get(0).getAttribute("Role").equals(end.role))
					associationSet.principal = end;
			}
			owner.associationSets.put(name, associationSet);
		}
		// Appended container by container in document order; the connection and MetadataLookup
		// iterate this list.
		functionImports.addAll(children(container, "FunctionImport"));
	}

	private void readEntityType(Element element, EntityTypeInfo entityType) {
		for (Element key : children(element, "Key"))
			for (Element ref : children(key, "PropertyRef"))
				entityType.keys.add(ref.getAttribute("Name"));
		for (Element property : children(element, "Property")) {
			PropertyInfo propertyInfo = readProperty(property);
			// Keys are read before properties so each property's key flag can be set as it is
			// read.
			propertyInfo.key = entityType.keys.contains(propertyInfo.name);
			entityType.properties.add(propertyInfo);
		}
		// An empty or unknown BaseType gives null, which ends the chain MetadataLookup walks to
		// gather inherited properties.
		entityType.baseType = entityTypes.get(element.getAttribute("BaseType"));
		if (entityType.baseType != null)
			entityType.baseType.derivedTypes.add(entityType);
		for (Element navigation : children(element, "NavigationProperty"))
			entityType.navigationProperties.add(readNavigationProperty(navigation, entityType));
	}

	/**
	 * <p>Reads a Property, or a Parameter, which has the same attributes.</p>
	 */
	PropertyInfo readProperty(Element element) {
		PropertyInfo property = new PropertyInfo();
		// Attributes are stored by local name, falling back to the node name; ProcedureParameter
		// copies the "Type" entry as other:odataparamtype.
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attribute = element.getAttributes().item(i);
			property.attributes.put(TextUtil.ifEmpty(attribute.getLocalName(), attribute.getNodeName()), attribute.getNodeValue());
		}
		property.name = element.getAttribute("Name");
		property.typeName = element.getAttribute("Type");
		// "Collection(Edm.String)" gives collection true and typeName "Edm.String": substring(11,
		// length - 1) drops the 11-character "Collection(" and the closing parenthesis.
		if (property.typeName.startsWith("Collection(")) {
			property.collection = true;
			property.typeName = property.typeName.substring(11, property.typeName.length() - 1);
		}
		// Only a ComplexType or EnumType name resolves; Edm primitives and entity types leave
		// complexType null.
		property.complexType = complexTypes.get(property.typeName);
		// Only Nullable="false" makes a property non-nullable, and required is always the inverse
		// of nullable.
		property.nullable = !"false".equals(element.getAttribute("Nullable"));
		property.required = !property.nullable;
		property.maxLength = element.getAttribute("MaxLength");
		// -1 is the fallback passed to TextUtil.toInt, the same value PropertyInfo starts with.
		property.precision = TextUtil.toInt(element.getAttribute("Precision"), -1);
		property.scale = TextUtil.toInt(element.getAttribute("Scale"), -1);
		property.facet = element.getAttribute("SRID");
		return property;
	}

	/**
	 * <p>Reads a NavigationProperty: version 4 names its target in Type, version 2 through the
	 * Association End of ToRole. Its referential constraints become the entity type's PropertyLinks.</p>
	 */
	private NavigationPropertyInfo readNavigationProperty(Element element, EntityTypeInfo entityType) {
		NavigationPropertyInfo navigation = new NavigationPropertyInfo();
		navigation.name = element.getAttribute("Name");
		navigation.nullable = !"false".equals(element.getAttribute("Nullable"));
		String target = element.getAttribute("Type");
		if (target.startsWith("Collection(")) {
			navigation.collection = true;
			target = target.substring(11, target.length() - 1);
		}
		// A version 4 constraint becomes a link keyed by its dependent Property name, pointing at
		// ReferencedProperty.
		for (Element constraint : children(element, "ReferentialConstraint")) {
			PropertyLink link = new PropertyLink();
			link.navigationProperty = navigation;
			link.constraintName = navigation.name;
			link.targetProperty = constraint.getAttribute("ReferencedProperty");
			addLink(entityType, constraint.getAttribute("Property"), link);
		}
		// In version 2, Relationship names an Association. When it is found, the End whose Role
		// equals ToRole replaces the target and sets collection, which is true only for
		// Multiplicity "*".
		Element association = associationElements.get(element.getAttribute("Relationship"));
		if (association != null) {
			navigation.relationship = element.getAttribute("Relationship");
			String toRole = element.getAttribute("ToRole");
			for (Element end : children(association, "End")) {
				if (end.getAttribute("Role").equals(toRole)) {
					target = end.getAttribute("Type");
					navigation.collection = "*".equals(end.getAttribute("Multiplicity"));
				}
			}
			AssociationInfo info = associations.get(navigation.relationship);
			// The ends' entitySet values were assigned from the AssociationSets in the second
			// pass, which is why bodies are read after containers.
			for (AssociationEnd end : info.ends) {
				if (end.role.equals(toRole))
					navigation.entitySet = end.entitySet;
			}
			for (Element constraint : children(association, "ReferentialConstraint")) {
				List<Element> principal = new ArrayList<Element>();
				for (Element side : children(constraint, "Principal"))
					principal.addAll(children(side, "PropertyRef"));
				// Only the Dependent side whose Role is this property's FromRole counts. Its
				// PropertyRefs pair with the Principal's by position, so dependents [A, B] against
				// principals [X] link A to X and B to "".
				for (Element side : children(constraint, "Dependent")) {
					if (!side.getAttribute("Role").equals(element.getAttribute("FromRole")))
						continue;
					List<Element> dependent = children(side, "PropertyRef");
					for (int i = 0; i < dependent.size(); i++) {
						PropertyLink link = new PropertyLink();
						link.navigationProperty = navigation;
						link.associationName = navigation.relationship;
						link.association = info;
						link.role = toRole;
						link.referencedProperty = i < principal.size() ? principal.get(i).getAttribute("Name") : "";
						String property = dependent.get(i).getAttribute("Name");
						// The key is the name doubled, as in "CustId.CustId", which keeps version
						// 2 links apart from a version 4 link keyed "CustId".
						addLink(entityType, property + "." + property, link);
					}
				}
			}
		}
		// The target splits at its last dot: "NS.Customer" gives namespace "NS" and typeName
		// "Customer"; with no dot the namespace is empty and typeName is the whole string.
		navigation.namespace = target.substring(0, Math.max(target.lastIndexOf('.'), 0));
		navigation.typeName = target.substring(target.lastIndexOf('.') + 1);
		return navigation;
	}

	private static void addLink(EntityTypeInfo entityType, String key, PropertyLink link) {
		// Links that share a key gather in one Vector, in the order they were read.
		Vector<PropertyLink> links = entityType.propertyLinks.get(key);
		if (links == null)
			entityType.propertyLinks.put(key, links = new Vector<PropertyLink>());
		links.add(link);
	}

	/**
	 * @return the Function that a version 4 FunctionImport names, else the FunctionImport itself
	 *         (version 2 keeps the ReturnType and Parameters there).
	 */
	Element getFunction(Element functionImport) {
		// A version 4 Function attribute such as "NS.GetOrders" finds its Function; a name that
		// isn't registered returns the FunctionImport itself.
		return functions.getOrDefault(functionImport.getAttribute("Function"), functionImport);
	}

	/**
	 * @return the return type of a function as written, "" when it has none.
	 */
	static String getReturnType(Element function) {
		List<Element> returnType = children(function, "ReturnType");
		// A version 4 ReturnType child element gives its Type; otherwise the version 2 ReturnType
		// attribute is used.
		return returnType.isEmpty() ? function.getAttribute("ReturnType") : returnType.get(0).getAttribute("Type");
	}
}
