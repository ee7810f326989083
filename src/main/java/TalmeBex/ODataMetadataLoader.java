package TalmeBex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * <p>This class loads the columns and sets them up in the in memory database for processing by the calling class.</p>
 *
 */
public class ODataMetadataLoader extends MetadataLoaderBase implements MetadataProvider {

	protected String linkPrefix = "Linked";
	protected String tableName = "";
	protected String entitySetName = "";
	protected String columnName = "";
	protected String relatedColumnName = "";

	protected List<TableDescriptor> tables = new ArrayList<TableDescriptor>();
	protected List<String> usedNames = new ArrayList<String>();
	protected Hashtable<String, String> tableHrefMap = new Hashtable<String, String>();
	protected Hashtable<String, String> tableRealNames = new Hashtable<String, String>();
	protected HashMap columnIndexes = new HashMap();
	/**
	 * Shared scratch builders; every use resets the length first. Recursive callers turn the
	 * content into a string before recursing, because the callee overwrites it.
	 */
	private StringBuilder buffer = new StringBuilder();
	private StringBuilder buffer2 = new StringBuilder();
	protected boolean navigationAsViews = true;
	protected boolean supportsExpand = true;
	protected boolean includeLinkedColumns = true;
	protected boolean inNavigationPass = false;
	protected boolean includeDerivedColumns = false;
	protected boolean includeParentColumns = true;
	protected boolean includeNavigationKeys = true;
	private String columnSize = "";
	private String defaultColumnSize = "";
	private boolean suppressDescriptions = true;
	private String lastEntityName = "";
	private PrecisionTable decimalSizes = new PrecisionTable(null);
	private boolean useSimpleNames = false;
	private boolean supportNativeTypes = false;
	private int minimumColumnSize = 0;
	private String cachedSchemaName = null;
	private boolean hasFeedUrl = false;

	@Override
	public String getSuffix() {
		return "";
	}

	/**
	 * Loads the base metadata and then the entity columns.
	 * @param loader the schema loader used to populate the metadata.
	 */
	@Override
	public void loadMetadata(SchemaLoader loader) throws Sage300Exception {
		// Base metadata is loaded first, so the entity columns are added to it.
		loadBaseMetadata(loader);
		buildEntities(loader);
	}

	/**
	 * Configure the metadata loading options and build the columns.
	 *
	 * @param loader the dynamic metadata loader being used.
	 * @throws Sage300Exception if there is an issue reading the props.
	 */
	public void buildEntities(SchemaLoader loader) throws Sage300Exception {
		hasFeedUrl = !TextUtil.isNullOrEmpty(connection.getProperty("FeedURL"));

		supportNativeTypes = connection.getBooleanProperty("SupportNativeDataType", false);
		useSimpleNames = connection.getBooleanProperty("UseSimpleNames", false);
		minimumColumnSize = connection.getIntProperty("MinimumColumnSize", 0);
		tableName = TextUtil.ifEmpty(loader.getOption("tablename"), options.getOption("tablename"));
		// The entity set name falls back to the table name.
		if (TextUtil.isNullOrEmpty(entitySetName))
			entitySetName = tableName;
		tables.clear();
		initTypeIndexes();
		// we need to set initial columns values so the loader can write values to the ResultSet.
		metadata.getResultTable().setIndexed(true);
		metadata.getResultTable().setColumnIndexes(columnIndexes);

		// process navigation parent columns query parameter. Default is on.
		includeParentColumns = connection.getBooleanProperty("IncludeNavigationparentColumns", includeParentColumns);
		// process derived columns query parameter. Default is off.
		includeDerivedColumns = connection.getBooleanProperty("IncludeDerivedColumns", includeDerivedColumns);

		// The property is only read while the option is on, so it can turn linked columns off but
		// never on.
		if (includeLinkedColumns)
			includeLinkedColumns = connection.getBooleanProperty("IncludeLinkedColumns", includeLinkedColumns);

		// if the user wants stored procedures as views add them
		// before we process them and add dervived types, linked columns etc.
		if (connection.getBooleanProperty("StoredProceduresAsViews", false)) {
			loadStoredProcedures();
		}
		TableInfo currentTable = null;

		// see if we want naviation properties to show up as views this is the default.
		navigationAsViews = connection.getBooleanProperty("NavigationPropertiesAsViews", navigationAsViews);

		supportsExpand = connection.getBooleanProperty("SupportsExpand", supportsExpand);

		// The second property name is only consulted when the first left the option off, so it can
		// only turn it on.
		if (!navigationAsViews)
			navigationAsViews = connection.getBooleanProperty("NavigationProperitesAsViews", false);

		if (hasFeedUrl) {
			try {
				// failures while detecting the feed tables are ignored.
				TableInfo[] tempTables = connection.getFeedTables(connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), null);
				// An empty result or any failure here is swallowed and leaves the option unset.
				options.setOption("FeedPotentialXpath", tempTables[0].getProperty("other:feedpotentialxpath"));
				} catch (Exception ex) {
				}
		} else {
			if (!TextUtil.isNullOrEmpty(tableName) && navigationAsViews) {
				if (!TextUtil.isNullOrEmpty(MetadataLoaderBase.getSchemaName(connection, options)))
					currentTable = MetadataLookup.getTable(connection, connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), TextUtil.ifEmpty(loader.getOption("tablename"), options.getOption("tablename")), true, false);
				else
					currentTable = MetadataLoaderBase.findTable(connection, loader, options, "", TextUtil.ifEmpty(loader.getOption("tablename"), options.getOption("tablename")), true);
				// A JSON-format table with expand support always includes navigation keys.
				if (supportsExpand && TextUtil.equalsIgnoreCase(getDataFormat(currentTable, connection), "JSON"))
					includeNavigationKeys = true;
			} else {
				includeNavigationKeys = connection.getBooleanProperty("IncludeNavigationKeys", includeNavigationKeys);
				// Without a named table, the first table's data format decides. No tables or a
				// failed lookup turns navigation keys off.
				if (supportsExpand && includeNavigationKeys)
					try {
						TableInfo[] tempTables = connection.getTables(connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), null);
						if (tempTables.length > 0)
							includeNavigationKeys = TextUtil.equalsIgnoreCase(getDataFormat(tempTables[0], connection), "JSON");
						else includeNavigationKeys = false;
					} catch (Exception ex) {
						includeNavigationKeys = false;
					}
			}
		}

		SchemaBuilder db = new SchemaBuilder();

		// when a HTTP test file is used the feed URL columns are sorted.
		if (!TextUtil.isNullOrEmpty(connection.getProperty("HTTPTestFile"))) {
			options.setOption("sortFeedURLColumns", "true");
		}

		boolean isNavigationSet = false;
		// A navigation table's href ends in "<entity>/<navigation>". Example: "a/Customers/Orders"
		// gives "Customers".
		if (currentTable != null && (TextUtil.equalsIgnoreCase(currentTable.getProperty("other:TableKind"), "navigation_set") || TextUtil.equalsIgnoreCase(currentTable.getProperty("other:TableKind"), "navigation_single"))) {
			isNavigationSet = true;
			String href = currentTable.getProperty("other:TableHref");
			String entityName = href.substring(0, href.lastIndexOf('/'));
			entityName = entityName.substring(entityName.lastIndexOf('/') + 1);
			options.setOption("entityset", entityName);

			loader.load(db, options);
		} else {
			// The entityset option is only passed when the entity set name differs from the table
			// name.
			if ((tableName != null) && (!tableName.equals(entitySetName))) {
				options.setOption("entityset", entitySetName);
			}
				loader.load(db, options);
		}

		// Read here because getColumnSize, used by the processing below, takes them from these
		// fields.
		columnSize = connection.getProperty("ColumnSize");
		defaultColumnSize = connection.getProperty("DefaultColumnSize");

		// The href map is only needed when a single table is named.
		if (!TextUtil.isNullOrEmpty(tableName))
			buildTableHrefMap();

		try {
			// Only real names that differ, ignoring case, from the exposed name are recorded. A
			// failure leaves the map partly filled.
			for (TableInfo table : connection.getTables(metadata.getParameter("catalogname"), TextUtil.ifEmpty(metadata.getParameter("schemaname"), MetadataLoaderBase.getSchemaName(connection, options)), null)) {
				if (!TextUtil.isNullOrEmpty(table.getProperty("other:TableRealName"))) {
					if (!TextUtil.equalsIgnoreCase(table.getProperty("other:TableRealName"), table.getName()))
						tableRealNames.put(table.getProperty("other:TableRealName"), table.getName());
				}
			}
		} catch (Exception ex) {}
		// get the schema.
		ODataSchema schema = db.getSchema();
		// With both names empty, every entity set is processed. With both set, one navigation
		// table is processed; with only columnName, one entity set. A navigation set skips these
		// and only gets navigation columns.
		if(!isNavigationSet && TextUtil.isNullOrEmpty(relatedColumnName) && (TextUtil.isNullOrEmpty(columnName))) {
			processEntitySets(schema, loader);
		} else if (!isNavigationSet && (!TextUtil.isNullOrEmpty(relatedColumnName)) && (!TextUtil.isNullOrEmpty(columnName))) {
			// we are processing a single navigation table.
			processNavigationColumn(schema, loader, relatedColumnName, columnName, null);
		} else if (!isNavigationSet && (!TextUtil.isNullOrEmpty(columnName))) {
			// we are processing a single entity.
			processEntity(schema, loader, columnName);
		}
		// Navigation columns are added after the main columns when navigation properties are shown as views.
		if (navigationAsViews)
			addNavigationColumns(schema, loader);

		// The detected version is stored once per connection and never overwritten.
		if (TextUtil.isNullOrEmpty(connection.getProperty("_DetectedODataVersion")))
			connection.setProperty("_DetectedODataVersion", schema.version);
	}

	/**
	 * <p>This method loads stored procedures as virtual tables with input and output parameters.</p>
	 */
	private void loadStoredProcedures() {
		try {
			for (ProcedureInfo table : connection.getProcedures(connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), null)) {
				// Only procedures that return a collection and take no complex-type input are
				// exposed as views.
				boolean isOdataProcedure = TextUtil.toBoolean(table.getProperty("other:returnscollection"), false) && !TextUtil.toBoolean(table.getProperty("other:containsComplexTypeInput"), false);

				if (isOdataProcedure) {
					for (ProcedureParameter column : MetadataLookup.getProcedureParameters(connection, table.getName())) {
						ColumnDefinition newColumn = new ColumnDefinition();
						newColumn.name = column.getName();
						newColumn.tableName = table.getName();
						newColumn.description = column.getDescription();
						newColumn.dataType = column.getDataType();

						if (!TextUtil.isNullOrEmpty(column.getProperty("other:odataparamtype")))
							newColumn.internalDataType = column.getProperty("other:odataparamtype");

						// Size is only copied for VARCHAR parameters.
						if (column.getDataType() == Types.VARCHAR)
							newColumn.columnSize = column.getSize() + "";
						newColumn.nullable = column.isNullable();
						newColumn.required = column.isRequired();

						newColumn.properties = new Hashtable<>();
						for (String s : column.getPropertyNames())
							newColumn.properties.put(s, column.getProperty(s));
						// Parameters of kind 1 are filterable and their value is reflected back.
						if (column.getKind() == 1) {
							newColumn.supportsFilter = true;
							newColumn.reflectValue = true;
						}
						writeColumn(newColumn);
					}
				}
			}
		} catch (Exception ex) {
			if (connection.getLogger() != null)
				connection.getLogger().log(3, "", TextUtil.toMessage(ex));
		}
	}

	private void buildTableHrefMap() throws Sage300Exception {
		try {
			for (TableInfo table : connection.getTables(connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), null)) {
				String href = table.getProperty("other:TableHref");
				if (!TextUtil.isNullOrEmpty(href)) {
					// A trailing slash is removed, then the last path segment is kept. Example:
					// "base/Orders/" maps "Orders" to the table name.
					if (href.lastIndexOf('/') == href.length() - 1)
						href = href.substring(0, href.length() - 1);
					if (href.lastIndexOf('/') > -1 && (href.lastIndexOf('/') != href.length() - 1))
						href = href.substring(href.lastIndexOf('/') + 1);

					tableHrefMap.put(href, table.getName());
				}
			}
		} catch (Exception ex) {
			throw new MetadataLoadException(ex);
		}
	}

	/**
	 * <p>This method process all tables in the OData feed, adding table rows for each table, as well as the column from the table and its derived types.</p>
	 *
	 * @param schema the database containing the full schema.
	 * @param loader the metadata loader components.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void processEntitySets(ODataSchema schema, SchemaLoader loader) throws Sage300Exception {
		if (schema == null)
			return;
		for(SchemaNamespace schemaNamespace : schema.namespaces) {
			for(EntitySetInfo entity : schemaNamespace.entitySetList) {
				if (entity.entityType != null) {
					// add the ID
					if (includeIdColumn)
						addIdColumn(entity.entityType.name, entity.name, entity.entityType.namespace);
					// add the etag.
					if (includeEtagColumn)
						addEtagColumn(entity.entityType.name, entity.name, entity.entityType.namespace);
					// add the Parent Reference column.
					if (includeParentReference)
						addParentReferenceColumn(entity.entityType.name, entity.name, entity.entityType.namespace);
					// add main table columns.
					processColumnTree(schema, loader, entity.name, entity.entityType, schemaNamespace, entity, entity.entityType.name);
					// The flag marks the derived-type pass. createColumn and addLinkedColumn make
					// those columns read-only, and addLinkedColumns skips pseudo columns.
					inNavigationPass = true;
					// add derived type columns and links.
					processDerivedColumns(schema, loader, entity.name, entity.entityType, schemaNamespace, entity, entity.entityType.name);
					inNavigationPass = false;
					// clear column names added so derived types can have columns in common without being appended as column2, column3 etc.
				usedNames.clear();
				}
			}
		}
	}

	/**
	 * <p>This method processes a single navigation table, adding the columns from the table and its derived types.</p>
	 *
	 * @param schema the database containing the full schema.
	 * @param loader the metadata loader components.
	 * @param collectionName the name of the collection used to add the metadata.
	 * @param tableName the name of the table the columns are added for.
	 * @param source the entity set the navigation came from, null if none.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	private void processNavigationColumn(ODataSchema schema, SchemaLoader loader, String collectionName, String tableName, EntitySetInfo source) throws Sage300Exception {
		if (schema == null)
			return;
		for(SchemaNamespace schemaNamespace : schema.namespaces) {
			EntityTypeInfo theTable = null;
			buffer.setLength(0);
			buffer.append(schemaNamespace.name).append(".").append(collectionName);
			String fullTableName = buffer.toString();

			// The type is matched by bare name, then namespace-qualified. The first namespace that
			// has it wins.
			if (schemaNamespace.entityTypes.containsKey(collectionName))
				theTable = schemaNamespace.entityTypes.get(collectionName);
			else if (schemaNamespace.entityTypes.containsKey(fullTableName))
				theTable = schemaNamespace.entityTypes.get(fullTableName);

			if (theTable != null) {
				// add the ID
				if (includeIdColumn)
					addIdColumn(collectionName, tableName, theTable.namespace);
				// add the etag.
				if (includeEtagColumn)
					addEtagColumn(collectionName, tableName, theTable.namespace);
				// add main table columns.
				processColumnTree(schema, loader, tableName, theTable, schemaNamespace, source, theTable.name);
				inNavigationPass = true;
				// add derived type columns and links.
				processDerivedColumns(schema, loader, tableName, theTable, schemaNamespace, source, theTable.name);
				inNavigationPass = false;
				// clear column names added so derived types can have columns in common without being appended as column2, column3 etc.
				usedNames.clear();
				break;
			}
		}
	}

	/**
	 * <p>This method processes a single entity set, adding the columns from the table and its derived types.</p>
	 *
	 * @param schema the database containing the full schema.
	 * @param loader the metadata loader components.
	 * @param collectionName the name of the collection used to add the metadata.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	private void processEntity(ODataSchema schema, SchemaLoader loader, String collectionName) throws Sage300Exception {
		if (schema == null)
			return;
		for(SchemaNamespace schemaNamespace : schema.namespaces) {
			EntitySetInfo entity = null;
			// Entity sets are matched ignoring case, and the first match is used.
			for (EntitySetInfo c : schemaNamespace.entitySetList){
				if (TextUtil.equalsIgnoreCase(c.name, collectionName)) {
					entity = c;
					break;
				}
			}
			if (entity != null) {
				// add the ID
				if (includeIdColumn)
					addIdColumn(entity.entityTypeName, collectionName, entity.entityType.namespace);
				// add the etag.
				if (includeEtagColumn)
					addEtagColumn(entity.entityTypeName, collectionName, entity.entityType.namespace);
				// add main table columns.
				processColumnTree(schema, loader, collectionName, entity.entityType, schemaNamespace, entity, entity.entityTypeName);
				inNavigationPass = true;
				// add derived type columns and links.
				processDerivedColumns(schema, loader, collectionName, entity.entityType, schemaNamespace, entity, entity.entityTypeName);
				inNavigationPass = false;
				// clear column names added so derived types can have columns in common without being appended as column2, column3 etc.
				usedNames.clear();
				break;
			}
		}
	}

	/**
	 * <p>This method processes a column tree (the base types of the table) adding columns for each level of the tree.</p>
	 *
	 * @param schema the database containing the full schema.
	 * @param loader the metadata loader components.
	 * @param collectionName this is the name of the table.
	 * @param theTable the table object from the database.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void processColumnTree(ODataSchema schema, SchemaLoader loader, String collectionName, EntityTypeInfo theTable,
					SchemaNamespace schemaNamespace, EntitySetInfo navTable, String entityName) throws Sage300Exception {
		// Recursing into the base type first puts base-type columns ahead of the type's own. The
		// pseudo columns added at the first level then come after the root base type's columns;
		// later levels find them in usedNames.
		if (theTable.baseType != null)
			processColumnTree(schema, loader, collectionName, theTable.baseType, schemaNamespace, navTable, entityName);
		addLinkedColumns(schema, collectionName, theTable, schemaNamespace, navTable, entityName);
	}

	/**
	 * <p>This method processes the dervied types of a table adding columns for each level of the tree.</p>
	 *
	 * @param schema the database containing the full schema.
	 * @param loader the metadata loader components.
	 * @param collectionName this is the name of the table.
	 * @param theTable the table object from the database.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void processDerivedColumns(ODataSchema schema, SchemaLoader loader, String collectionName, EntityTypeInfo theTable,
					SchemaNamespace schemaNamespace, EntitySetInfo navTable, String entityName) throws Sage300Exception {
		// Derived types are walked depth first: a child's columns, then its own derived types.
		if (!includeDerivedColumns)
			return;
		if (theTable.derivedTypes != null) {
			for(EntityTypeInfo child : theTable.derivedTypes) {
				addLinkedColumns(schema, collectionName, child, schemaNamespace, navTable, entityName);
				processDerivedColumns(schema, loader, collectionName, child, schemaNamespace, navTable, entityName);
			}
		}
	}

	/**
	 * <p>This method accepts a table name, <code>tableName</code>, and a databse <code>theTable</code> object to add the main columns to the return columns from the table.</p>
	 *
	 * @param schema the dataabase containing the metadata.
	 * @param tableName the name of the entity the columns are being added for.
	 * @param theTable the database representation of the table.
	 * @param entityName the name of the entity that is the table.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void addLinkedColumns(ODataSchema schema, String tableName, EntityTypeInfo theTable,
						SchemaNamespace schemaNamespace, EntitySetInfo navTable, String entityName) throws Sage300Exception {
		List<ColumnDefinition> sortedColumns = new ArrayList<ColumnDefinition>();
		for(PropertyInfo curCol : theTable.properties) {
			// Each top-level property gets a fresh usedColumns, so complex-type dedupe is per
			// property. The table name is escaped and then mapped through the href map.
			collectUseColumns(sortedColumns, schema, tableName, theTable, curCol, "", "", true, mapTableName(escapeName(tableName)), new Hashtable<String, Boolean>(), entityName);
		}

		if (includeNavigationKeys)
			addNavigationProperties(sortedColumns, schema, tableName, theTable, schemaNamespace, entityName);

		if (includeLinkedColumns)
			for(NavigationPropertyInfo curField : theTable.navigationProperties)
				addLinkedColumn(sortedColumns, schema, curField, tableName, theTable, navTable);

		// Columns are written in this order: properties with keys moved up, then navigation key
		// columns, then linked columns.
		for (ColumnDefinition curCol : sortedColumns)
			writeColumn(curCol);
		if (!inNavigationPass) {
			addPseudoColumns(stripSchema(entityName), schemaNamespace.name, tableName);
		}
	}

	/**
	 * <p>This method adds results for navigation columns referenced by the tables.</p>
	 *
	 * @param schema the dataabase containing the metadata.
	 * @param loader the metadata loader for the ResultSet.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void addNavigationColumns(ODataSchema schema,SchemaLoader loader) throws Sage300Exception {
		// Stored so writeColumn stops resolving the schema name for each navigation column.
		cachedSchemaName = MetadataLoaderBase.getSchemaName(connection, options);
		for(SchemaNamespace schemaNamespace : schema.namespaces) {
			for(EntitySetInfo entity : schemaNamespace.entitySetList) {
				if (entity.entityType == null)
					continue;
				for(NavigationPropertyInfo curField : entity.entityType.navigationProperties) {
					buffer.setLength(0);
					// View name is "<mapped entity set>_<navigation property>", for example
					// "Customers_Orders". It is converted to a simple name if configured, then
					// escaped.
					buffer.append(mapTableName(entity.name)).append("_").append(curField.name);
					String name = buildString(buffer);
					name = escapeName(useSimpleNames ? TextUtil.toSimpleName(name) : name);
					List<ColumnDefinition> sortedColumns = new ArrayList<ColumnDefinition>();
						// The navigation property's own namespace is used when present, otherwise
						// the source entity type's.
						EntityTypeInfo newTable = findReferencedTable(schema, curField, TextUtil.isNullOrEmpty(curField.namespace) ? entity.entityType.namespace : curField.namespace);
						if (newTable == null) {
							continue;
						}
							// this is done to make sure we get all columns (base class columns) and it handles adjusting for use columns for a table.
							addUseColumns(sortedColumns, schema, entity.name, newTable, null, "", "", true, name, new Hashtable<String, Boolean>(), newTable.name);
							for(PropertyInfo curCol : newTable.properties) {
								collectUseColumns(sortedColumns, schema, entity.name, newTable, curCol, "", "", true, name, new Hashtable<String, Boolean>(), newTable.name);
							}
						if (!entity.excludeParentColumns)
							addParentColumns(schema, entity.name, newTable, name, sortedColumns, entity.entityType);
						for (ColumnDefinition newCol : sortedColumns)
							writeColumn(newCol);
					// clear column names added so derived types can have columns in common without being appended as column2, column3 etc.
					usedNames.clear();
				}
			}
		}
	}

	/**
	 * <p>This method adds the columns of the parent table <code>parentTable</code> to the columns of a navigation table.</p>
	 *
	 * @param schema the dataabase containing the metadata.
	 * @param parentName the name of the parent entity set.
	 * @param theTable the database representation of the table.
	 * @param navName the name of the navigation table currently adding columns to.
	 * @param sortedColumns the set of columns being added to the table.
	 * @param parentTable the parent table whose columns are added.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void addParentColumns(ODataSchema schema, String parentName, EntityTypeInfo theTable, String navName,
											List<ColumnDefinition> sortedColumns, EntityTypeInfo parentTable) throws Sage300Exception {
		// Base-type properties are added first. Parent key columns become keys named
		// "<parent>_<column>" with a reference; non-keys are added only when expand and parent
		// columns are both enabled. Example: parent "Customers", key "CustomerID" gives
		// "Customers_CustomerID" referencing "[Customers].[CustomerID]".
		if (parentTable.baseType != null)
			addParentColumns(schema, parentName, theTable, navName, sortedColumns, parentTable.baseType);

		for(PropertyInfo curCol : parentTable.properties) {
			ColumnDefinition newCol = createColumn(schema, parentName, theTable, curCol, "", "", navName, theTable.name);
			if (newCol.internalKey) {
				newCol.key = true;
				newCol.parentEntitySet = parentName;
				buffer.setLength(0);
				buffer.append(parentName).append("_").append(newCol.internalName);
				newCol.name = uniqueColumnName(buildString(buffer));
				buffer.setLength(0);
				buffer.append("[").append(parentName).append("].[").append(newCol.internalName).append("]");
				newCol.references = buildString(buffer);
				copyLinkedProperties(newCol, curCol.attributes);
				// parentEntitySet is set, so addColumnOrdered puts this key before the navigation
				// table's own keys.
				addColumnOrdered(newCol, sortedColumns);
			} else if (supportsExpand && includeParentColumns) {
				newCol.key = false;
				newCol.parentEntitySet = parentName;
				buffer.setLength(0);
				buffer.append(parentName).append("_").append(newCol.internalName);
				newCol.name = uniqueColumnName(buildString(buffer));
				copyLinkedProperties(newCol, curCol.attributes);
				addColumnOrdered(newCol, sortedColumns);
			}
		}
	}

	/**
	 * The property map is created only when there is at least one attribute. A key already present
	 * is overwritten.
	 */
	private void copyLinkedProperties(ColumnDefinition newCol, Hashtable<String, String> currentProperties) {
		Enumeration<String> e = currentProperties.keys();
		while (e.hasMoreElements()) {
			if (newCol.properties == null)
				newCol.properties = new Hashtable<>();
			String s = e.nextElement();
			newCol.properties.put(s, currentProperties.get(s));
		}
	}

	/**
	 * <p>This method accepts an existing table <code>theTable</code> and builds calculated properties for the keys of the tables its navigation properties reference.</p>
	 *
	 * @param sortedColumns the set of columns being added to the table.
	 * @param schema the dataabase containing the metadata.
	 * @param curTable the name of the table the columns are added for.
	 * @param theTable the database table representation.
	 * @param entityName the name of the entity that is the table.
	 */
	protected void addNavigationProperties(List<ColumnDefinition> sortedColumns, ODataSchema schema, String curTable, EntityTypeInfo theTable, SchemaNamespace schemaNamespace, String entityName) throws Sage300Exception {
		StringBuilder builder = new StringBuilder();
		for(NavigationPropertyInfo field : theTable.navigationProperties) {
			EntityTypeInfo pairedTable = null;
			// Only single-valued navigation properties get inline key columns. The target type is
			// looked up namespace-qualified first, then by bare name.
			if (field.collection)
				continue;
			if (!TextUtil.isNullOrEmpty(field.namespace))
				pairedTable = findEntityType(schema.namespaces, field.namespace + "." + field.typeName);
			if (pairedTable == null)
				pairedTable = findEntityType(schema.namespaces, field.typeName);
			if (pairedTable != null) {
				addInlineColumns(sortedColumns, pairedTable, field, findReferencedColumn(schema, field, theTable.namespace), builder, curTable);
			}
		}
	}

	/**
	 * Base-type keys come first. Each key of the target becomes a read-only, non-key column
	 * "<navigation>_<key>", for example "Customer_CustomerID". It references "[EntitySet].[key]"
	 * when the entity set is known.
	 */
	protected void addInlineColumns(List<ColumnDefinition> sortedColumns, EntityTypeInfo pairedTable, NavigationPropertyInfo ref, EntitySetInfo referencedSet, StringBuilder builder, String curTable) {
		if (pairedTable.baseType != null)
			addInlineColumns(sortedColumns, pairedTable.baseType, ref, referencedSet, builder, curTable);
		int index = 0;
		while (pairedTable != null && index < pairedTable.properties.size()) {
			PropertyInfo nextColumn = pairedTable.properties.get(index);
			if (nextColumn.key) {
				ColumnDefinition column = new ColumnDefinition();
				column.internalName = nextColumn.name;
				column.name = ref.name + "_" + nextColumn.name;
				column.tableName = mapTableName(escapeName(curTable));
				column.key = false;
				column.internalKey = false;

				column.nullable = true;
				column.collectionName = curTable;
				column.collection = false;
				column.readOnly = true;
				column.internalDataType = nextColumn.typeName;
				column.dataType = TypeMapper.toSqlType(nextColumn.typeName, typeMap);
				if (referencedSet != null) {
					builder.setLength(0);
					builder.append("[").append(referencedSet.name).append("].[").append(nextColumn.name).append("]");
					column.references = buildString(builder);
				}
				column.description = null;
				column.columnSize = getColumnSize(column.internalDataType, columnSize, defaultColumnSize, nextColumn.maxLength);
				column.required = false;
				column.scale = nextColumn.scale;
				column.precision = nextColumn.precision;
				column.entityName = stripSchema(pairedTable.name);
				column.schemaNamespace = pairedTable.namespace;
				column.facet = nextColumn.facet;
				column.navProperty = ref.name;
				column.navigation = true;
				if (referencedSet != null)
					column.navigationEntitySet = referencedSet.name;
				// Copies navigationEntitySet as it stands, which is only set above when
				// referencedSet is given.
				column.navigationRefTable = column.navigationEntitySet;
				column.navIsCollection = "false";
				column.supportsSelect = true;
				column.supportsOrderBy = true;
				column.supportsFilter = true;
				sortedColumns.add(column);
			}
			index++;
		}
	}

	/**
	 * <p>This method adds the columns of the base type of <code>theTable</code> to the return columns.</p>
	 *
	 * @param sortedColumns the set of columns being added to the table.
	 * @param schema the dataabase containing the metadata.
	 * @param curTable the name of the entity the columns are being added for.
	 * @param theTable the database representation of the table.
	 * @param curCol the specific column being added in this method iteration.
	 * @param prefix the prefix for derived column types nested in the use.
	 * @param fullType the full type of the column.
	 * @param isFirst true if this is the first pass and children haven't been added yet.
	 * @param entityName the name of the entity that is the table.
	 * @param usedColumns columns of the current table we have already processed.
	 * @param entityTypeName the name of the entity type.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void addUseColumns(List<ColumnDefinition> sortedColumns, ODataSchema schema, String curTable, EntityTypeInfo theTable, PropertyInfo curCol, String prefix, String fullType, boolean isFirst,
			String entityName, Hashtable<String, Boolean> usedColumns, String entityTypeName) throws Sage300Exception {
		// Comparing the type with its base guards against a type that names itself as base. The
		// base recursion runs first, so the deepest base's properties come first.
		if (theTable.baseType != null && theTable != theTable.baseType) {
			addUseColumns(sortedColumns, schema, curTable, theTable.baseType, null, "", "", isFirst, entityName, usedColumns, entityTypeName);
			for(PropertyInfo theUse : theTable.baseType.properties)
				collectUseColumns(sortedColumns, schema, curTable, theTable.baseType, theUse, "", "", isFirst, entityName, usedColumns, entityTypeName);
		}
	}

	public void collectUseColumns(List<ColumnDefinition> sortedColumns, ODataSchema schema, String curTable, EntityTypeInfo theTable, PropertyInfo curCol, String prefix, String fullType, boolean isFirst,
		String entityName, Hashtable<String, Boolean> usedColumns, String entityTypeName) throws Sage300Exception {
		// Non-collection, non-enum complex properties are flattened into one column per nested
		// property. Everything else becomes a single column.
		if (curCol.complexType != null && !curCol.collection && !(curCol.complexType instanceof EnumTypeInfo)) {
			buffer.setLength(0);
			buffer.append(curCol.complexType.namespace).append(".").append(curCol.complexType.name);
			String fullName = buildString(buffer);
			if (isFirst) {
				// usedColumns is keyed by the complex type's full name, so each complex type is
				// expanded at most once per root property. This also stops recursion through
				// self-referencing types.
				if (!usedColumns.containsKey(fullName)) {
					usedColumns.put(fullName, true);
					if (curCol.complexType.properties.size() > 0) {
						for(PropertyInfo theUse : curCol.complexType.properties) {
							buffer.setLength(0);
							// Nested names build a dotted prefix, and the type chain is joined
							// with "|". Example: Address of type T with City gives prefix
							// "Address." and fullType "T|".
							buffer.append(prefix).append(curCol.name).append(".");
							String newPrefix = buildString(buffer);
							buffer.setLength(0);
							buffer.append(fullType).append(curCol.typeName).append("|");
							collectUseColumns(sortedColumns, schema, curTable, theTable, theUse, newPrefix, buildString(buffer), isFirst, entityName, usedColumns, entityTypeName);
						}
					} else if (curCol.complexType.open) {
						buffer.setLength(0);
						buffer.append(prefix).append(curCol.name);
						String newPrefix = buildString(buffer);
						buffer.setLength(0);
						buffer.append(fullType).append(curCol.typeName).append("|");
						String newFullType = buildString(buffer);
						PropertyInfo newUse = new PropertyInfo();
						newUse.collection = true;
						collectUseColumns(sortedColumns, schema, curTable, theTable, newUse, newPrefix, newFullType, isFirst, entityName, usedColumns, entityTypeName);
					}
				}
			}
		} else {
			ColumnDefinition newColumn = createColumn(schema, curTable, theTable, curCol, prefix, fullType, entityName, entityTypeName);
			copyLinkedProperties(newColumn, curCol.attributes);
			addColumnOrdered(newColumn, sortedColumns);
		}
	}

	private void addColumnOrdered(ColumnDefinition newColumn, List<ColumnDefinition> sortedColumns) {
		// Key columns are moved ahead of non-key columns. A key carrying parentEntitySet goes
		// before the first key that has none. Example: [K1, K2, A] plus parent key P gives [P, K1,
		// K2, A]; plain key K3 gives [K1, K2, K3, A]. Non-keys and the first column are appended.
		if (newColumn.key && sortedColumns.size() > 0) {
			int origSize = sortedColumns.size();
			for(int i = 0; i < sortedColumns.size(); i++) {
				ColumnDefinition nextColumn = sortedColumns.get(i);
				if (!nextColumn.key) {
					sortedColumns.add(i, newColumn);
					break;
				} else if (!TextUtil.isNullOrEmpty(newColumn.parentEntitySet) && TextUtil.isNullOrEmpty(nextColumn.parentEntitySet)) {
					sortedColumns.add(i, newColumn);
					break;
				}
			}
			// No insertion happened because every existing column is a key that outranks this one,
			// so it goes last.
			if (origSize == sortedColumns.size())
				sortedColumns.add(newColumn);
		} else sortedColumns.add(newColumn);
	}

	/**
	 * Goes through stringPool so repeated names share one String instance.
	 */
	private String buildString(StringBuilder builder) {
		return stringPool.intern(builder);
	}

	/**
	 * <p>This method creates a column object, populates it and returns it for processing by the caller.</p>
	 *
	 * @param schema the dataabase containing the metadata.
	 * @param curTable the name of the entity the columns are being added for.
	 * @param theTable the database representation of the table.
	 * @param curCol the specific column being added in this method iteration.
	 * @param prefix the prefix for derived column types nested in the use.
	 * @param fullType the full type of the column.
	 * @param entityName the name of the table the column is added to.
	 * @param entityTypeName the name of the entity, the table's entity name is used if empty.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected ColumnDefinition createColumn(ODataSchema schema, String curTable, EntityTypeInfo theTable, PropertyInfo curCol, String prefix, String fullType,
				String entityName, String entityTypeName) throws Sage300Exception {
		ColumnDefinition newColumn = new ColumnDefinition();
		buffer.setLength(0);
		buffer.append(prefix).append(curCol.name);
		newColumn.internalName = buildString(buffer);
		buffer.setLength(0);
		// internalName keeps the dots while the visible name uses underscores. Example: prefix
		// "Address.Geo." and property "Lat" give internalName "Address.Geo.Lat" and name
		// "Address_Geo_Lat", before escaping and numbering.
		buffer.append(escapeName(prefix.replace(".", "_"))).append(curCol.name);
		newColumn.name = uniqueColumnName(buildString(buffer));
		newColumn.tableName = entityName;
		// A property is reported as a key only when the synthetic Id column is off. internalKey
		// always keeps the metadata flag.
		newColumn.key = !includeIdColumn && curCol.key;
		newColumn.internalKey = curCol.key;
		newColumn.nullable = curCol.nullable;
		newColumn.collectionName = curTable;
		newColumn.collection = curCol.collection;
		if (curCol.complexType instanceof EnumTypeInfo) {
			buffer.setLength(0);
			// For enums, ".Edm.String" is appended unless the type name already contains "Edm.".
			// Example: "NS.Color" becomes "NS.Color.Edm.String", so the endsWith checks in
			// getColumnSize and writeColumn treat enums as strings.
			buffer.append(fullType).append(curCol.typeName).append(curCol.typeName.indexOf("Edm.") == -1 ? ".Edm.String" : "");
			newColumn.internalDataType = buildString(buffer);
		} else {
			buffer.setLength(0);
			buffer.append(fullType).append(curCol.typeName);
			newColumn.internalDataType = buildString(buffer);
		}
		newColumn.dataType = TypeMapper.toSqlType(curCol.typeName, typeMap);
		newColumn.navigation = false;
		newColumn.description = null;
		newColumn.columnSize = getColumnSize(newColumn.internalDataType, columnSize, defaultColumnSize, curCol.maxLength);
		newColumn.required = curCol.required;
		newColumn.scale = curCol.scale;
		newColumn.precision = curCol.precision;
		newColumn.entityName = !TextUtil.isNullOrEmpty(entityTypeName) ? stripSchema(entityTypeName) : stripSchema(theTable.name);
		newColumn.schemaNamespace = theTable.namespace;
		newColumn.facet = curCol.facet;
		if (curCol.complexType instanceof EnumTypeInfo)
			newColumn.enumeration = true;
		// don't set links for nested columns
		if (TextUtil.isNullOrEmpty(prefix)) {
			buffer.setLength(0);
			buffer.append(newColumn.internalName).append(".").append(newColumn.name);
			String key = buildString(buffer);

			// the table map can have more than one column match for the same table, need to get the matching table name
			Vector<PropertyLink> links = theTable.propertyLinks.get(key);
			for(int j = 0; links != null && j < links.size(); j++) {
				PropertyLink link = links.get(j);
				NavigationPropertyInfo curField = link.navigationProperty;
				if (!TextUtil.isNullOrEmpty(link.associationName)) {
					AssociationInfo association = link.association;
					String referencedSet = null;
					String roleEntitySet = null;
					for(AssociationEnd end : association.ends) {
						if (end.role.equals(link.role)) {
							roleEntitySet = end.entitySet;
							break;
						}
					}
					for(int i = 0; i < schema.namespaces.size() && roleEntitySet != null; i++) {
						SchemaNamespace schemaNamespace = schema.namespaces.get(i);
						if (schemaNamespace.entitySets.containsKey(roleEntitySet)) {
							referencedSet = schemaNamespace.entitySets.get(roleEntitySet).name;
							break;
						}
					}
					if (referencedSet != null && !referencedSet.equals(newColumn.collectionName)) {
						buffer.setLength(0);
						buffer.append("[").append(referencedSet).append("].[").append(link.referencedProperty).append("]");
						newColumn.references = buildString(buffer);
						// Further links are appended comma-separated. Example: navProperty
						// "Orders" becomes "Orders,Items", with entity sets joined the same way.
						if (newColumn.navProperty.length() > 0) {
							buffer.setLength(0);
							buffer.append(newColumn.navProperty).append(",").append(curField.name);
							newColumn.navProperty = buildString(buffer);
							buffer.setLength(0);
							buffer.append(newColumn.navigationEntitySet).append(",").append(referencedSet);
							newColumn.navigationEntitySet = buildString(buffer);
							buffer.setLength(0);
							buffer.append(newColumn.navIsCollection).append(",").append(curField.collection);
							newColumn.navIsCollection = buildString(buffer);
						} else {
							newColumn.navProperty = curField.name;
							newColumn.navigationEntitySet = referencedSet;
							newColumn.navIsCollection = curField.collection ? "true" : "false";
						}
					}
				}
			}
			// Referential-constraint links are keyed by internalName alone. The referenced entity
			// set is resolved from the navigation property's type.
			links = theTable.propertyLinks.get(newColumn.internalName);
			for(int j = 0; links != null && j < links.size(); j++) {
				PropertyLink link = links.get(j);
				if (!TextUtil.isNullOrEmpty(link.constraintName)) {
					NavigationPropertyInfo curField = link.navigationProperty;
					EntitySetInfo newTable = findReferencedColumn(schema, curField, theTable.namespace);
					if (newTable != null) {
						buffer.setLength(0);
						buffer.append("[").append(newTable.name).append("].[").append(link.targetProperty).append("]");
						newColumn.references = buildString(buffer);
						if (newColumn.navProperty.length() > 0) {
							buffer.setLength(0);
							buffer.append(newColumn.navProperty).append(",").append(curField.name);
							newColumn.navProperty = buildString(buffer);
							buffer.setLength(0);
							buffer.append(newColumn.navigationEntitySet).append(",").append(newTable.name);
							newColumn.navigationEntitySet = buildString(buffer);
							buffer.setLength(0);
							buffer.append(newColumn.navIsCollection).append(",").append(curField.collection);
							newColumn.navIsCollection = buildString(buffer);
						} else {
							newColumn.navProperty = curField.name;
							newColumn.navigationEntitySet = newTable.name;
							newColumn.navIsCollection = curField.collection ? "true" : "false";
						}
					}
				}
			}
		}
		// Columns created during the derived-type pass are read-only and excluded from select,
		// order by and filter.
		if (inNavigationPass) {
			newColumn.readOnly = true;
			if (newColumn.properties == null)
				newColumn.properties = new Hashtable<>();
			newColumn.supportsSelect = false;
			newColumn.supportsOrderBy = false;
			newColumn.supportsFilter = false;
		}
		return newColumn;
	}

	/**
	 * <p>This method accepts a linked column object, a schema, and the relevant data to add the column to the model ResultSet.</p>
	 *
	 * @param sortedColumns the result set to add the columns to.
	 * @param schema the schema containing all tables to look for references.
	 * @param curField the field referencing the other table and columns.
	 * @param curTable the table we are referencing.
	 * @param theTable the database representation of the table.
	 * @param navTable the navgiation table the reference came from, null if none.
	 */
	public void addLinkedColumn(List<ColumnDefinition> sortedColumns, ODataSchema schema, NavigationPropertyInfo curField, String curTable, EntityTypeInfo theTable, EntitySetInfo navTable) {
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.internalName = curField.name;
		newColumn.tableName = mapTableName(escapeName(curTable));
		buffer.setLength(0);
		buffer.append(linkPrefix).append(curField.name);
		// Named with linkPrefix, for example "LinkedOrders". Such columns are VARCHAR with size
		// 5000.
		newColumn.name = uniqueColumnName(escapeName(buffer.toString()));

		newColumn.key = false;
		newColumn.nullable = curField.nullable;
		newColumn.collectionName = curTable;
		newColumn.navigation = true;
		newColumn.navIsCollection = curField.collection ? "true" : "false";
		newColumn.internalDataType = curField.typeName;
		newColumn.dataType = Types.VARCHAR;
		newColumn.description = null;
		newColumn.columnSize = "5000";
		newColumn.navigationEntitySet = curField.entitySet;
		boolean foundNamespace = false;
		// The entity set comes from the navigation property, otherwise from the source set's
		// navigation targets. foundNamespace is only set by the latter, so a value taken from the
		// property is still checked against the schema below and replaced when a match is found.
		if (TextUtil.isNullOrEmpty(newColumn.navigationEntitySet) && navTable != null) {
			if (navTable.navigationTargets.containsKey(curField.name)) {
				newColumn.navigationEntitySet = navTable.navigationTargets.get(curField.name);
				if (!TextUtil.isNullOrEmpty(newColumn.navigationEntitySet))
					foundNamespace = true;
			}
		}
		newColumn.entityName = stripSchema(theTable.name);
		newColumn.schemaNamespace = theTable.namespace;
		newColumn.collection = curField.collection;

		if (TextUtil.isNullOrEmpty(newColumn.navigationEntitySet) || !foundNamespace) {
			EntitySetInfo newTable = findReferencedColumn(schema, curField, newColumn.schemaNamespace);
			if (newTable != null) {
				newColumn.navigationEntitySet = newTable.name;
				foundNamespace = true;
			}
		}
		// The referenced table is only recorded when the entity set was confirmed by a navigation
		// target or a schema lookup.
		if (!TextUtil.isNullOrEmpty(newColumn.navigationEntitySet) && foundNamespace)
			newColumn.navigationRefTable = newColumn.navigationEntitySet;
		newColumn.supportsSelect = false;
		newColumn.supportsOrderBy = false;
		newColumn.supportsFilter = false;
		// add the table data so things operate properly.
		setReferenceFromTable(schema, curField, navTable, newColumn);
		if (inNavigationPass)
			newColumn.readOnly = true;

		sortedColumns.add(newColumn);
	}

	protected void setReferenceFromTable(ODataSchema schema, NavigationPropertyInfo curField, EntitySetInfo navTable, ColumnDefinition newColumn) {
		SchemaNamespace schemaNamespace = null;
		for(SchemaNamespace candidate : schema.namespaces) {
			if (TextUtil.equalsIgnoreCase(candidate.name, curField.namespace)) {
				schemaNamespace = candidate;
				break;
			}
		}
		String entityName = curField.namespace + "." + curField.typeName;
		if (schemaNamespace != null) {
			if (schemaNamespace.entitySets.containsKey(entityName) && schemaNamespace.associationSets.containsKey(curField.relationship)) {
				EntitySetInfo table = schemaNamespace.entitySets.get(entityName);
				String columnName = schemaNamespace.associationSets.get(curField.relationship).principal.propertyName;
				// get a column name to use for the reference in the entity.
				if (TextUtil.isNullOrEmpty(columnName)) {
					// Without a principal property name, the sole primary key is used. With
					// several keys, the one key the source set also has is used. Example: target
					// keys [A, B] and source keys [B, C] give B. Two shared keys give none.
					Vector<String> primaryKeys = table.entityType.keys;
					String uniqueKey = null;
					if (primaryKeys.size() == 1)
						uniqueKey = primaryKeys.get(0);
					else if (navTable != null && primaryKeys.size() > 1) {
						Vector<String> sourceKeys = navTable.entityType.keys;
						for(int j = 0; j < sourceKeys.size(); j++) {
							String curPrim = sourceKeys.get(j);
							if (primaryKeys.contains(curPrim)) {
								if (uniqueKey != null) {
									uniqueKey = null;
									break;
								}
								uniqueKey = curPrim;
							}
						}
					}
					if (!TextUtil.isNullOrEmpty(uniqueKey))
						columnName = uniqueKey.substring(uniqueKey.lastIndexOf(".") + 1);
				}
				if (!TextUtil.isNullOrEmpty(columnName)) {
					TableInfo dbTable = null;
					try {
						String tableName = table.name;
						// Looks up under the exposed name when this set's name or type name is a
						// known real name. A failed lookup leaves references unset.
						if (tableRealNames.containsKey(table.name))
							tableName = tableRealNames.get(table.name);
						else if (tableRealNames.containsKey(table.entityTypeName))
							tableName = tableRealNames.get(table.entityTypeName);
						dbTable = MetadataLookup.getTable(connection, connection.getCatalog(), MetadataLoaderBase.getSchemaName(connection, options), tableName, true, false);
					} catch (Sage300Exception ex) {}

					if (dbTable != null)
						newColumn.references = "[" + dbTable.getName() + "].[" + columnName + "]";
				}
			}
		}
	}

	private EntitySetInfo findReferencedColumn(ODataSchema schema, NavigationPropertyInfo curField, String namespace) {
		EntitySetInfo newTable = null;
		if (!TextUtil.isNullOrEmpty(curField.typeName)) {
			// A dotted type name is split into namespace and name, for example "NS.Sub.Order" into
			// "NS.Sub" and "Order". A leading dot is not treated as a separator.
			String typeName = curField.typeName;
			if (curField.typeName.indexOf('.') > 0) {
				namespace = curField.typeName.substring(0, curField.typeName.lastIndexOf('.'));
				typeName = typeName.substring(typeName.lastIndexOf('.') + 1);
			}
			for(SchemaNamespace schemaNamespace : schema.namespaces) {
				String key = null;
				// A matching namespace or alias tries the bare name, then the name-qualified key,
				// then the alias-qualified key. Other namespaces are only searched by the
				// namespace-qualified key.
				if (schemaNamespace.name.equals(namespace) || schemaNamespace.alias.equals(namespace)) {
					buffer.setLength(0);
					buffer.append(schemaNamespace.name).append(".").append(typeName);
					if (schemaNamespace.entitySets.containsKey(typeName))
						newTable = schemaNamespace.entitySets.get(typeName);
					else if (schemaNamespace.entitySets.containsKey(key = buildString(buffer)))
						newTable = schemaNamespace.entitySets.get(key);
					else {
						buffer.setLength(0);
						buffer.append(schemaNamespace.alias).append(".").append(typeName);
						if (schemaNamespace.entitySets.containsKey(key = buildString(buffer)))
							newTable = schemaNamespace.entitySets.get(key);
					}
				} else {
					buffer.setLength(0);
					buffer.append(namespace).append(".").append(typeName);
					if (schemaNamespace.entitySets.containsKey(key = buildString(buffer)))
						newTable = schemaNamespace.entitySets.get(key);
				}
				if (newTable != null)
					break;
			}
		}
		return newTable;
	}

	private EntityTypeInfo findReferencedTable(ODataSchema schema, NavigationPropertyInfo curField, String namespace) {
		EntityTypeInfo newTable = null;
		if (!TextUtil.isNullOrEmpty(curField.typeName)) {
			String typeName = curField.typeName;
			if (curField.typeName.indexOf('.') > 0) {
				namespace = curField.typeName.substring(0, curField.typeName.lastIndexOf('.'));
				typeName = typeName.substring(typeName.lastIndexOf('.') + 1);
			}
			for(SchemaNamespace schemaNamespace : schema.namespaces) {
				if (!schemaNamespace.name.equals(namespace) && !schemaNamespace.alias.equals(namespace))
					continue;
				buffer.setLength(0);
				buffer.append(namespace).append(".").append(curField.typeName);
				String searchName1 = null;
				// A second builder is needed because both candidate keys exist before the else-if
				// chain consumes them one by one.
				buffer2.setLength(0);
				buffer2.append(schemaNamespace.name).append(".").append(typeName);
				String searchName2 = null;
				if (schemaNamespace.entityTypes.containsKey(curField.typeName))
					newTable = schemaNamespace.entityTypes.get(curField.typeName);
				else if (schemaNamespace.entityTypes.containsKey(searchName1 = buildString(buffer)))
					newTable = schemaNamespace.entityTypes.get(searchName1);
				else if (schemaNamespace.entityTypes.containsKey(searchName2 = buildString(buffer2)))
					newTable = schemaNamespace.entityTypes.get(searchName2);
				else {
					buffer.setLength(0);
					buffer.append(schemaNamespace.alias).append(".").append(typeName);
					if (schemaNamespace.entityTypes.containsKey(searchName2 = buildString(buffer)))
						newTable = schemaNamespace.entityTypes.get(searchName2);
				}
				if (newTable != null)
					break;
			}
		}
		return newTable;
	}

	/**
	 * <p>This method strips the schema name from the name.</p>
	 *
	 * @param name the name of the table.
	 * @return the name of the table without the schema.
	 */
	private String stripSchema(String name) {
		// Drops everything up to the first dot, for example "NS.Sub.Order" becomes "Sub.Order". A
		// name starting with a dot is left as is.
		if (name.indexOf('.') > 0)
			name = name.substring(name.indexOf('.') + 1);
		return name;
	}

	/**
	 * <p>This method add the relevant ID column to the return metadata.</p>
	 *
	 * @param curName the name of the table the ID is returned for.
	 * @param entityName the namespace for the table the ID is being added for.
	 * @param schemaName the schema of the table the ID is being added for.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	private void addIdColumn(String curName, String entityName, String schemaName) throws Sage300Exception {
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.internalName = "CData.Id";
		newColumn.nullable = false;
		newColumn.name = "Id";
		newColumn.key = true;
		newColumn.dataType = Types.VARCHAR;
		newColumn.internalDataType = "Edm.String";
		newColumn.readOnly = true;
		newColumn.description = describe("The Id of the Entity.");
		newColumn.entityName = stripSchema(curName);
		newColumn.collectionName = entityName;
		newColumn.tableName = mapTableName(entityName);
		newColumn.schemaNamespace = schemaName;
		// Recorded in lower case so a property also named Id gets numbered, for example Id2.
		usedNames.add("id");
		writeColumn(newColumn);
	}

	/**
	 * <p>This method add a column to hold the etag value for a given row.</p>
	 *
	 * @param curName the name of the table the etag is returned for.
	 * @param entityName the namespace for the table the ID is being added for.
	 * @param schemaName the schema of the table the ID is being added for.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	private void addEtagColumn(String curName, String entityName, String schemaName) throws Sage300Exception {
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.internalName = "CData.Etag";
		newColumn.name = "Etag";
		newColumn.dataType = Types.VARCHAR;
		newColumn.internalDataType = "Edm.String";
		newColumn.readOnly = true;
		newColumn.description = describe("The Etag of the Entity.");
		newColumn.supportsOrderBy = false;
		newColumn.entityName = stripSchema(curName);
		newColumn.collectionName = entityName;
		newColumn.tableName = mapTableName(entityName);
		newColumn.schemaNamespace = schemaName;
		usedNames.add("etag");
		writeColumn(newColumn);
	}

	/**
	 * <p>This method add a column to hold the parent reference column for all views.</p>
	 *
	 * @param curName the name of the table the etag is returned for.
	 * @param entityName the namespace for the table the ID is being added for.
	 * @param schemaName the schema of the table the ID is being added for.
	 * @throws Sage300Exception if there is an issue retrieving other data for the table.
	 */
	protected void addParentReferenceColumn(String curName, String entityName, String schemaName) throws Sage300Exception {
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.internalName = "CData.ParentReference";
		newColumn.name = "ParentReference";
		newColumn.dataType = Types.VARCHAR;
		newColumn.internalDataType = "Edm.String";
		newColumn.readOnly = true;
		newColumn.description = describe("Reference column (Input Only) for bulk inserts.");
		newColumn.supportsOrderBy = false;
		newColumn.entityName = stripSchema(curName);
		newColumn.collectionName = entityName;
		newColumn.tableName = mapTableName(entityName);
		newColumn.schemaNamespace = schemaName;
		usedNames.add("parentreference");
		writeColumn(newColumn);
	}

	/**
	 * <p>This method returns the proper column size for a given column.</p>
	 *
	 * @param type the type of the column.
	 * @param columnSize the configured column size for all columns, used over anything else if not null or empty.
	 * @param defaultSize the default column size used if nothing else applies.
	 * @param configuredSize the size of the column from the metadata, used if it is numeric.
	 * Time columns default to 60 and Guid columns to 36, string columns are raised to the minimum column size.
	 * @return the column size.
	 */
	private String getColumnSize(String type, String columnSize, String defaultSize, String configuredSize) {
		// Precedence: the ColumnSize property, then a numeric metadata length, then 60 for
		// Edm.Time and Edm.TimeOfDay, then 36 for Edm.Guid, then DefaultColumnSize, else "".
		String defaultCalculatedColumnSize = TextUtil.isNullOrEmpty(defaultSize) ? "" : defaultSize;
		if (!TextUtil.isNullOrEmpty(columnSize))
			defaultCalculatedColumnSize = columnSize;
		else if (!TextUtil.isNullOrEmpty(configuredSize) && TextUtil.isNumeric(configuredSize))
			defaultCalculatedColumnSize = configuredSize;
		else if (type.endsWith("Edm.Time") || type.endsWith("Edm.TimeOfDay"))
			defaultCalculatedColumnSize = "60";
		else if (type.endsWith("Edm.Guid"))
			defaultCalculatedColumnSize = "36";
		// String sizes below the minimum are raised, for example "100" becomes "255" when the
		// minimum is 255. A non-numeric size counts as 0. An empty size stays empty.
		if (type.endsWith("Edm.String") && !TextUtil.isNullOrEmpty(defaultCalculatedColumnSize)) {
			// if the default calculated column size is smaller than the minimum we set then use that.
			try {
				if (TextUtil.toInt(defaultCalculatedColumnSize, 0) < minimumColumnSize)
					defaultCalculatedColumnSize = String.valueOf(minimumColumnSize);
				} catch (Exception ex) {
					if (connection.getLogger() != null)
						connection.getLogger().log(3, "", "Could not configure minimum value for column size.");
				}
			}

		return defaultCalculatedColumnSize;
	}

	/**
	 * <p>This method adds pseudo columns if the pseudo columns properties are included.</p>
	 *
	 * @param entityName the table we are adding pseudo columns for.
	 * @param entityGroupName the namespace of the table.
	 * @param fullyQualifiedName the name of the collection the columns are added to.
	 * @throws Sage300Exception if we fail to write the database metadata.
	 */
	protected void addPseudoColumns(String entityName, String entityGroupName, String fullyQualifiedName) throws Sage300Exception {
		String pseudoColumnsProperty = connection.getProperty("pseudocolumns");
		if (!TextUtil.isNullOrEmpty(pseudoColumnsProperty)) {
			// Pseudo columns are only added when the property contains "*". Each is skipped if the
			// table already uses that name.
			if (pseudoColumnsProperty.contains("*")) {
				ColumnDefinition newColumn = null;
				if (!usedNames.contains("filter")) {
					newColumn = createPseudoColumn("Filter", entityName, entityGroupName);
					newColumn.description = describe("An optional custom filter that can be used instead of the one generated from the Query. Only used when selecting data.");
					newColumn.pseudoColumn = true;
					newColumn.collectionName = fullyQualifiedName;
					newColumn.tableName = mapTableName(fullyQualifiedName);
					writeColumn(newColumn);
					usedNames.add(newColumn.name.toLowerCase());
				}
				if (!usedNames.contains("directurl")) {
					newColumn = createPseudoColumn("DirectURL", entityName, entityGroupName);
					newColumn.description = describe("A direct URL to get data from. Overrides all other inputs and gets data from this URL during a SELECT.");
					newColumn.pseudoColumn = true;
					newColumn.collectionName = fullyQualifiedName;
					newColumn.tableName = mapTableName(fullyQualifiedName);
					writeColumn(newColumn);
					usedNames.add(newColumn.name.toLowerCase());
				}
				if (!usedNames.contains("httpmethod")) {
					newColumn = createPseudoColumn("HTTPMethod", entityName, entityGroupName);
					newColumn.description = describe("The http method to use when executing this request. It is an override for unique circumstances and should not normally need to be set.");
					newColumn.pseudoColumn = true;
					newColumn.collectionName = fullyQualifiedName;
					newColumn.tableName = mapTableName(fullyQualifiedName);
					writeColumn(newColumn);
					usedNames.add(newColumn.name.toLowerCase());
				}
				if (!usedNames.contains("urltype")) {
					newColumn = createPseudoColumn("URLType", entityName, entityGroupName);
				newColumn.description = describe("The type of url being submitted when specifying the directurl. In general this should never be specified.");
					newColumn.pseudoColumn = true;
					newColumn.collectionName = fullyQualifiedName;
					newColumn.tableName = mapTableName(fullyQualifiedName);
					writeColumn(newColumn);
					usedNames.add(newColumn.name.toLowerCase());
				}
			}
		}
	}

	/**
	 * <p>This method makes the column name unique within the current table, converting it to a simple name first if configured.</p>
	 *
	 * @param columnName the name of the column.
	 * @return the uniquly named column for this entity.
	 */
	protected String uniqueColumnName(String columnName) {
		// Simple-name conversion happens before the uniqueness check, so two names that convert to
		// the same simple name are numbered.
		if (useSimpleNames)
			columnName = TextUtil.toSimpleName(columnName);
		String checkName = columnName.toLowerCase();
		// Names are compared in lower case against the current table only. Example: with "name"
		// already used, "Name" comes back as "Name2"; with "name2" also used, as "Name3".
		if (usedNames.contains(checkName)) {
			// columns that already exist will get a number appended.
			int i = 2;
			while (usedNames.contains(checkName + i))
				i++;
			columnName = columnName + i;
		}
		usedNames.add(columnName.toLowerCase());
		return columnName;
	}

	/**
	 * <p>This method generates metadata objects for pseudo columns.</p>
	 *
	 * @param columnName the name of the pseudo column.
	 * @param curName the name of the entity for the table.
	 * @param entityName the namespace of the table.
	 */
	private ColumnDefinition createPseudoColumn(String columnName, String curName, String entityName) {
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.internalName = "CData." + columnName;
		newColumn.name = columnName;
		newColumn.internalDataType = "String";
		newColumn.dataType = Types.VARCHAR;
		newColumn.readOnly = true;
		newColumn.entityName = curName;
		newColumn.schemaNamespace = entityName;
		newColumn.columnSize = "";
		return newColumn;
	}

	/**
	 * <p>This method maps the last part of a table href to the name of the table, if known.</p>
	 *
	 * @param entityName the entity name for a table.
	 * @return the correct name for the given table if it can be found.
	 */
	private String mapTableName(String entityName) {
		// Falls back to the given name when the href map has no entry.
		return tableHrefMap.containsKey(entityName) ? tableHrefMap.get(entityName) : entityName;
	}

	/**
	 * <p>This method writes a column to the model result set.</p>
	 *
	 * @param curCol the column to add.
	 */
	protected void writeColumn(ColumnDefinition curCol) throws Sage300Exception {
		Vector columnList = metadata.getResultTable().getCurrentRow();
		// Slots 0 to 34 are used below, so capacity is raised to 35 up front.
		if (columnList.capacity() < 35) {
			columnList.ensureCapacity(35);
		}
		// tableRealNames maps a real name to the exposed table name, so columns are reported under
		// the exposed name.
		if (tableRealNames.containsKey(curCol.tableName)) {
			curCol.tableName = tableRealNames.get(curCol.tableName);
		}
		String schemaName = !TextUtil.isNullOrEmpty(cachedSchemaName) ? cachedSchemaName : MetadataLoaderBase.getSchemaName(connection, options);

		setVectorValue(0 ,connection.getCatalog() ,columnList);
		// The connection's schema name wins over the column's own schemaName. cachedSchemaName is
		// used once addNavigationColumns has set it.
		setVectorValue(1 ,TextUtil.ifEmpty(schemaName,curCol.schemaName) ,columnList);
		setVectorValue(2 ,escapeName(curCol.tableName) ,columnList);
		setVectorValue(3 ,escapeName(curCol.name) ,columnList);
		setVectorValue(4 ,curCol.key ? "true" : "false" ,columnList);
		if (!curCol.nullable)
			setVectorValue(5 ,"false" ,columnList);
		String dataType = null;
		// Collection-valued columns are always reported as string, whatever their SQL type.
		if (!curCol.collection) {
			dataType = getTypeName(curCol.dataType);
			setVectorValue(6 ,getTypeName(curCol.dataType) ,columnList);
		}
		else {
			dataType = "string";
			setVectorValue(6 ,"string" ,columnList);
		}
		setVectorValue(7 ,curCol.readOnly ? "true" : "false" ,columnList);
		if (TextUtil.equalsIgnoreCase(dataType,"string") || TextUtil.equalsIgnoreCase(dataType,"binary"))
			setVectorValue(8 ,TextUtil.normalizeSize(curCol.columnSize) ,columnList);
		// Slot 9 is considered when the scale is non-zero, or the type is Edm.Decimal, or it ends
		// in Edm.String. A negative scale is only written for Edm.Decimal with a known precision,
		// and then as "0". The else branch writes "", which setVectorValue drops.
		if (curCol.scale != 0 || curCol.internalDataType.equals("Edm.Decimal") || curCol.internalDataType.endsWith("Edm.String")) {
			if (curCol.scale > -1) {
				setVectorValue(9 ,TextUtil.intToString(curCol.scale) ,columnList);
			} else if (curCol.internalDataType.equals("Edm.Decimal") && curCol.precision > -1) {
				setVectorValue(9 ,"0" ,columnList);
			}
		} else {
			setVectorValue(9 ,"" ,columnList);
		}
		if (curCol.precision > -1) {
			setVectorValue(10 ,TextUtil.intToString(curCol.precision) ,columnList);
		} else if (curCol.internalDataType.equals("Edm.Decimal") && curCol.precision == -1 && curCol.scale > -1) {
			// For a decimal with only a scale known, the precision comes from decimalSizes, keyed
			// by the SQL type.
			setVectorValue(10 ,"" + decimalSizes.getPrecision(curCol.dataType) ,columnList);
		}
		if (curCol.description == null)
			curCol.description = describe("This field is dynamic and maps to the OData column with the same name.");
			setVectorValue(11 ,curCol.description ,columnList);
		setVectorValue(12 ,curCol.references ,columnList);
		setVectorValue(13 ,curCol.required ? "true" : "false" ,columnList);
		// Entity name and namespace are written only on the first column after collectionName
		// changes. lastEntityName carries over between calls, so later columns of the same
		// collection leave slots 14 and 15 untouched here.
		if (!lastEntityName.equals(curCol.collectionName)) {
			setVectorValue(14 ,curCol.entityName ,columnList);
			setVectorValue(15 ,curCol.schemaNamespace ,columnList);
			lastEntityName = curCol.collectionName;
		}
		setVectorValue(16 ,curCol.internalName ,columnList);
		setVectorValue(17 ,curCol.internalDataType ,columnList);
		if (supportNativeTypes && !TextUtil.isNullOrEmpty(curCol.internalDataType))
			setVectorValue(34 ,curCol.internalDataType ,columnList);

		if (curCol.internalKey)
			setVectorValue(18 ,"true" ,columnList);
		if (curCol.navigation)
			setVectorValue(19 ,"true" ,columnList);
		if (!TextUtil.isNullOrEmpty(curCol.navigationEntitySet))
			setVectorValue(20 ,curCol.navigationEntitySet ,columnList);
		// With a referenced table, slots 21 and 22 both get it. With only an entity set, slot 22
		// is marked NOTEXPOSED.
		if (!TextUtil.isNullOrEmpty(curCol.navigationRefTable)) {
			setVectorValue(21 ,curCol.navigationRefTable ,columnList);
			setVectorValue(22 ,curCol.navigationRefTable ,columnList);
		} else if (!TextUtil.isNullOrEmpty(curCol.navigationEntitySet))
			setVectorValue(22 ,"NOTEXPOSED" ,columnList);
		// Only a value other than "false" is written. This includes comma-joined lists built in
		// createColumn.
		if (!TextUtil.equalsIgnoreCase(curCol.navIsCollection ,"false"))
			setVectorValue(23 ,curCol.navIsCollection ,columnList);
		if (curCol.enumeration)
			setVectorValue(24 ,"true" ,columnList);
		if (curCol.collection)
			setVectorValue(25 ,"true" ,columnList);
		if (curCol.pseudoColumn)
			setVectorValue(26 ,"true" ,columnList);
		if (curCol.reflectValue)
			setVectorValue(27 ,"true" ,columnList);
		if (!TextUtil.isNullOrEmpty(curCol.parentEntitySet))
			setVectorValue(28 ,curCol.parentEntitySet ,columnList);
		if (!TextUtil.isNullOrEmpty(curCol.navProperty))
			setVectorValue(29 ,curCol.navProperty ,columnList);
		// With the Etag column enabled, it is flagged filterable. Any other column only gets an
		// explicit "false" when it can't be filtered.
		if (includeEtagColumn && TextUtil.equalsIgnoreCase(curCol.name ,"etag"))
			setVectorValue(30 ,"true" ,columnList);
		else if (!curCol.supportsFilter)
			setVectorValue(30 ,"false" ,columnList);
		if (!curCol.supportsOrderBy)
			setVectorValue(31 ,"false" ,columnList);
		if (!curCol.supportsSelect)
			setVectorValue(32 ,"false" ,columnList);
		if (curCol.requiredInSelect)
			setVectorValue(33 ,"true" ,columnList);

		// Commits the current row. Every column written so far ends with one call here.
		metadata.commitRow();
	}

	/**
	 * <p>This method creates a list of the different result set columns and their associated defualt positions in the return metadata.</p>
	 */
	protected void initTypeIndexes() {
		// These positions must match the slot numbers used in writeColumn. Keys are lowercased so
		// lookups are case-insensitive.
		columnIndexes.put("BaseSchemaName".toLowerCase(), 1);
		columnIndexes.put("BaseCatalogName".toLowerCase(), 0);
		columnIndexes.put("TableName".toLowerCase(), 2);
		columnIndexes.put("ColumnName".toLowerCase(), 3);
		columnIndexes.put("IsKey".toLowerCase(), 4);
		columnIndexes.put("IsNullable".toLowerCase(), 5);
		columnIndexes.put("DataTypeName".toLowerCase(), 6);
		columnIndexes.put("IsReadOnly".toLowerCase(), 7);
		columnIndexes.put("ColumnSize".toLowerCase(), 8);
		columnIndexes.put("NumericScale".toLowerCase(), 9);
		columnIndexes.put("NumericPrecision".toLowerCase(), 10);
		columnIndexes.put("Description".toLowerCase(), 11);
		columnIndexes.put("References".toLowerCase(), 12);
		columnIndexes.put("required".toLowerCase(), 13);

		columnIndexes.put("other:entityname".toLowerCase(), 14);
		columnIndexes.put("other:schemanamespace".toLowerCase(), 15);
		columnIndexes.put("other:internalcolumnname".toLowerCase(), 16);
		columnIndexes.put("other:internaldatatype".toLowerCase(), 17);

		columnIndexes.put("other:internalkey".toLowerCase(), 18);
		columnIndexes.put("other:isnavigation".toLowerCase(), 19);
		columnIndexes.put("other:navigationentityset".toLowerCase(), 20);
		columnIndexes.put("other:navgationreftable".toLowerCase(), 21);
		columnIndexes.put("other:childtable".toLowerCase(), 22);
		columnIndexes.put("other:naviscollection".toLowerCase(), 23);
		columnIndexes.put("other:isenumeration".toLowerCase(), 24);
		columnIndexes.put("other:iscollection".toLowerCase(), 25);
		columnIndexes.put("ispseudocolumn".toLowerCase(), 26);
		columnIndexes.put("other:reflectvalue".toLowerCase(), 27);
		columnIndexes.put("other:parententityset".toLowerCase(), 28);
		columnIndexes.put("other:navproperty".toLowerCase(), 29);
		columnIndexes.put("other:supportsfilter".toLowerCase(), 30);
		columnIndexes.put("other:supportsorderby".toLowerCase(), 31);
		columnIndexes.put("other:supportsselect".toLowerCase(), 32);
		columnIndexes.put("other:requiredinselect".toLowerCase(), 33);
		columnIndexes.put("systemdatatype".toLowerCase(), 34);
	}

	/**
	 * This method sets a vector value at a specified index to the specified value.
	 *
	 * @param index The index to set the vector value at
	 * @param value The value to set at the specified location
	 * @param curVector The vector to set the value into
	 */
	private static void setVectorValue(int index, String value, Vector curVector) {
		// Null or empty values are never written, so such a slot keeps whatever the row already
		// holds. Writing "" is therefore the same as writing nothing.
		if (TextUtil.isNullOrEmpty(value))
			return;
		// Fill the vector in the mapping order in case the map is out of order.
		if (index >= curVector.size()) {
			// Pads with nulls up to the target slot so the value lands at its mapped position even
			// when slots are filled out of order. Example: size 3, index 6 adds nulls at 3, 4 and
			// 5, then the value at 6.
			while(curVector.size() < index)
				curVector.add(null);
			curVector.add(value);
		} else curVector.setElementAt(value, index);
	}

	/**
	 * <p>This method returns the description unless descriptions are suppressed (default).</p>
	 *
	 * @param value the value of the description.
	 * @return null if the descriptions should be excluded or the value if they are included.
	 */
	private String describe(String value) {
		// While suppressDescriptions is set, this returns null, including for the fallback text in
		// writeColumn, so the description slot stays unset.
		return suppressDescriptions ? null : value;
	}
}
