package TalmeBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * <p>A connection to an OData service: its properties (names ignore case) and the tables,
 * procedures and feeds that its metadata document or feed lists.</p>
 *
 * <p>The service root is the URL property; its metadata document is read from URL/$metadata through
 * java.net.URL, so http: and file: URLs both work.</p>
 */
public class Sage300Connection {
	private TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private Sage300Logger logger = new Sage300Logger(this);
	private SchemaBuilder schema;

	public Sage300Connection(Map<String, String> properties) {
		this.properties.putAll(properties);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public boolean getBooleanProperty(String name, boolean fallback) {
		return TextUtil.toBoolean(getProperty(name), fallback);
	}

	public int getIntProperty(String name, int fallback) {
		return TextUtil.toInt(getProperty(name), fallback);
	}

	public String getCatalog() {
		return "Sage300";
	}

	public Sage300Logger getLogger() {
		return logger;
	}

	/**
	 * @return the URL property, ending with "/".
	 */
	private String getServiceRoot() {
		String url = TextUtil.ifEmpty(getProperty("URL"), "");
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * @return the URL of the service's metadata document.
	 */
	String getMetadataURL() {
		return getServiceRoot() + "$metadata";
	}

	/**
	 * @return the service's metadata document, read once for the connection's listings.
	 * @throws Sage300Exception if the document can't be read or parsed.
	 */
	SchemaBuilder readSchema() throws Sage300Exception {
		if (schema == null) {
			SchemaBuilder builder = new SchemaBuilder();
			builder.read(getMetadataURL());
			schema = builder;
		}
		return schema;
	}

	/**
	 * <p>Lists the navigation views (when NavigationPropertiesAsViews, the default) and then the entity sets.
	 * The service has one catalog and one schema, so those arguments select nothing.</p>
	 *
	 * @param tableName the name of the table to list, ignoring case; null for all.
	 */
	public TableInfo[] getTables(String catalog, String schema, String tableName) throws Sage300Exception {
		ODataSchema document = readSchema().getSchema();
		String dataFormat = "4.0".equals(document.version) ? "JSON" : "ATOM";
		boolean useSimpleNames = getBooleanProperty("UseSimpleNames", false);
		List<TableInfo> views = new ArrayList<TableInfo>();
		List<TableInfo> entitySets = new ArrayList<TableInfo>();
		for (SchemaNamespace namespace : document.namespaces) {
			for (EntitySetInfo entitySet : namespace.entitySetList) {
				TableInfo table = new TableInfo(useSimpleNames ? TextUtil.toSimpleName(entitySet.name) : entitySet.name);
				table.setProperty("other:TableRealName", entitySet.name);
				table.setProperty("other:TableHref", getServiceRoot() + entitySet.name);
				table.setProperty("other:TableKind", "entity_set");
				table.setProperty("other:DataFormat", dataFormat);
				entitySets.add(table);
				if (!getBooleanProperty("NavigationPropertiesAsViews", true))
					continue;
				for (NavigationPropertyInfo navigation : entitySet.entityType.navigationProperties) {
					String name = entitySet.name + "_" + navigation.name;
					TableInfo view = new TableInfo(useSimpleNames ? TextUtil.toSimpleName(name) : name);
					view.setProperty("other:TableHref", getServiceRoot() + entitySet.name + "/" + navigation.name);
					view.setProperty("other:TableKind", navigation.collection ? "navigation_set" : "navigation_single");
					view.setProperty("other:DataFormat", dataFormat);
					views.add(view);
				}
			}
		}
		// The entity sets come last, so that the href map keeps a set over a navigation view that ends in its name.
		views.addAll(entitySets);
		views.removeIf(table -> tableName != null && !table.getName().equalsIgnoreCase(tableName));
		return views.toArray(new TableInfo[0]);
	}

	/**
	 * <p>Lists the FunctionImports of the metadata document.</p>
	 *
	 * @param procedureName the name of the procedure to list, ignoring case; null for all.
	 */
	public ProcedureInfo[] getProcedures(String catalog, String schema, String procedureName) throws Sage300Exception {
		SchemaBuilder builder = readSchema();
		List<ProcedureInfo> procedures = new ArrayList<ProcedureInfo>();
		for (Element functionImport : builder.functionImports) {
			ProcedureInfo procedure = new ProcedureInfo(functionImport.getAttribute("Name"));
			if (procedureName != null && !procedure.getName().equalsIgnoreCase(procedureName))
				continue;
			Element function = builder.getFunction(functionImport);
			boolean complexInput = false;
			for (Element parameter : SchemaBuilder.children(function, "Parameter")) {
				ComplexTypeInfo type = builder.readProperty(parameter).complexType;
				complexInput |= type != null && !(type instanceof EnumTypeInfo);
			}
			procedure.setProperty("other:returnscollection", "" + SchemaBuilder.getReturnType(function).startsWith("Collection("));
			procedure.setProperty("other:containsComplexTypeInput", "" + complexInput);
			procedures.add(procedure);
		}
		return procedures.toArray(new ProcedureInfo[0]);
	}

	/**
	 * <p>Lists the one table of the feed at the FeedURL property: named by the feed's first title, with
	 * the path of its repeated items as other:feedpotentialxpath.</p>
	 */
	public TableInfo[] getFeedTables(String catalog, String schema, String tableName) throws Sage300Exception {
		Element feed = SchemaBuilder.parse(getProperty("FeedURL"));
		TableInfo table = new TableInfo(SchemaLoader.getFeedTitle(feed));
		table.setProperty("other:feedpotentialxpath", findRepeatedPath(feed, "/" + feed.getLocalName()));
		table.setProperty("other:TableHref", getProperty("FeedURL"));
		table.setProperty("other:TableKind", "feed");
		return new TableInfo[] { table };
	}

	/**
	 * @return the path of local names to the first element, in document order, below this one that
	 *         has a later sibling of the same name; null when there is none.
	 */
	private static String findRepeatedPath(Element element, String path) {
		List<Element> children = SchemaBuilder.children(element, null);
		for (int i = 0; i < children.size(); i++) {
			String childPath = path + "/" + children.get(i).getLocalName();
			for (int j = i + 1; j < children.size(); j++) {
				if (children.get(j).getLocalName().equals(children.get(i).getLocalName()))
					return childPath;
			}
			String found = findRepeatedPath(children.get(i), childPath);
			if (found != null)
				return found;
		}
		return null;
	}
}
