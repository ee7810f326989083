package TalmeBex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Fills a {@link SchemaBuilder} from a connection's metadata document, or from its feed when the
 * FeedURL property is set.</p>
 */
public class SchemaLoader {
	private Sage300Connection connection;
	private LoaderOptions options;

	public SchemaLoader(Sage300Connection connection, LoaderOptions options) {
		this.connection = connection;
		this.options = options;
	}

	public String getOption(String name) {
		return options.getOption(name);
	}

	/**
	 * <p>Reads the metadata document into the builder. When the option entityset, else tablename, names
	 * an entity set (ignoring case), that set is the only one its namespace lists.</p>
	 *
	 * @throws Sage300Exception if the document or feed can't be read or parsed.
	 */
	public void load(SchemaBuilder builder, LoaderOptions options) throws Sage300Exception {
		if (!TextUtil.isNullOrEmpty(connection.getProperty("FeedURL"))) {
			loadFeed(builder, options);
			return;
		}
		builder.read(connection.getMetadataURL());
		String name = TextUtil.ifEmpty(options.getOption("entityset"), options.getOption("tablename"));
		for (SchemaNamespace namespace : builder.getSchema().namespaces) {
			for (EntitySetInfo entitySet : namespace.entitySetList) {
				if (entitySet.name.equalsIgnoreCase(name)) {
					namespace.entitySetList = new ArrayList<EntitySetInfo>(List.of(entitySet));
					break;
				}
			}
		}
	}

	/**
	 * @return the text of the feed's first title element, else "Feed".
	 */
	static String getFeedTitle(Element feed) {
		return feed.getElementsByTagNameNS("*", "title").getLength() == 0 ? "Feed" : feed.getElementsByTagNameNS("*", "title").item(0).getTextContent().trim();
	}

	/**
	 * <p>Reads the feed as one namespace "Feed" with one entity type, and, at the option FeedPotentialXpath,
	 * one entity set: a string property per distinct child element of the items there, in first-seen
	 * order, or by name when the option sortFeedURLColumns is "true".</p>
	 */
	private void loadFeed(SchemaBuilder builder, LoaderOptions options) throws Sage300Exception {
		Element feed = SchemaBuilder.parse(connection.getProperty("FeedURL"));
		SchemaNamespace namespace = new SchemaNamespace();
		namespace.name = "Feed";
		EntityTypeInfo entityType = new EntityTypeInfo();
		entityType.name = getFeedTitle(feed);
		entityType.namespace = namespace.name;
		namespace.entityTypes.put(entityType.name, entityType);
		namespace.entityTypes.put(namespace.name + "." + entityType.name, entityType);
		builder.getSchema().namespaces.add(namespace);
		String path = options.getOption("FeedPotentialXpath");
		if (TextUtil.isNullOrEmpty(path))
			return;
		String[] steps = path.substring(1).split("/");
		List<Element> items = new ArrayList<Element>();
		if (steps[0].equals(feed.getLocalName()))
			items.add(feed);
		for (int i = 1; i < steps.length; i++) {
			List<Element> next = new ArrayList<Element>();
			for (Element item : items)
				next.addAll(SchemaBuilder.children(item, steps[i]));
			items = next;
		}
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (Element item : items)
			for (Element child : SchemaBuilder.children(item, null))
				names.add(child.getLocalName());
		List<String> columns = new ArrayList<String>(names);
		if (TextUtil.toBoolean(options.getOption("sortFeedURLColumns"), false))
			Collections.sort(columns);
		for (String column : columns) {
			PropertyInfo property = new PropertyInfo();
			property.name = column;
			property.typeName = "Edm.String";
			entityType.properties.add(property);
		}
		EntitySetInfo entitySet = new EntitySetInfo();
		entitySet.name = entityType.name;
		entitySet.entityTypeName = namespace.name + "." + entityType.name;
		entitySet.entityType = entityType;
		namespace.entitySetList.add(entitySet);
		namespace.entitySets.put(entitySet.name, entitySet);
		namespace.entitySets.put(entitySet.entityTypeName, entitySet);
	}
}
