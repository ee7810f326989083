package TalmeBex;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>What every metadata loader shares: the connection and options, the result, the include flags,
 * the Edm type map and the lookups of tables and names.</p>
 */
public abstract class MetadataLoaderBase {
	protected Sage300Connection connection;
	protected LoaderOptions options;
	protected MetadataResult metadata;
	protected boolean includeIdColumn;
	protected boolean includeEtagColumn;
	protected boolean includeParentReference;
	protected Hashtable<String, Integer> typeMap = TypeMapper.createTypeMap();
	protected StringPool stringPool = new StringPool();

	/**
	 * <p>Keeps the connection and options, and reads the include flags from the connection's
	 * IncludeIdColumn, IncludeEtagColumn and IncludeParentReference properties (each off by default).</p>
	 */
	public void initialize(Sage300Connection connection, LoaderOptions options) {
		this.connection = connection;
		this.options = options;
		includeIdColumn = connection.getBooleanProperty("IncludeIdColumn", false);
		includeEtagColumn = connection.getBooleanProperty("IncludeEtagColumn", false);
		includeParentReference = connection.getBooleanProperty("IncludeParentReference", false);
	}

	public MetadataResult getMetadata() {
		return metadata;
	}

	/**
	 * <p>Starts a new result, with the parameters catalogname (the loader's option, else the
	 * connection's catalog) and schemaname (the loader's option).</p>
	 */
	protected void loadBaseMetadata(SchemaLoader loader) {
		metadata = new MetadataResult();
		metadata.setParameter("catalogname", TextUtil.ifEmpty(loader.getOption("catalogname"), connection.getCatalog()));
		metadata.setParameter("schemaname", loader.getOption("schemaname"));
	}

	/**
	 * @return the type name written for a SQL type.
	 */
	protected String getTypeName(int sqlType) {
		switch (sqlType) {
		case Types.SMALLINT: return "short";
		case Types.INTEGER: return "int";
		case Types.BIGINT: return "long";
		case Types.TINYINT: return "tinyint";
		case Types.BOOLEAN: return "bool";
		case Types.DECIMAL: return "decimal";
		case Types.DOUBLE: return "double";
		case Types.REAL: return "float";
		case Types.TIMESTAMP: return "datetime";
		case Types.DATE: return "date";
		case Types.TIME: return "time";
		case Types.VARBINARY: return "binary";
		default: return "string";
		}
	}

	/**
	 * @return the name with every character that is not a letter, digit, "_" or "." replaced by "_".
	 */
	protected String escapeName(String name) {
		StringBuilder escaped = new StringBuilder(name);
		for (int i = 0; i < escaped.length(); i++) {
			char c = escaped.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.')
				escaped.setCharAt(i, '_');
		}
		return escaped.toString();
	}

	/**
	 * @return the entity type under that key in the first namespace that has it, else null.
	 */
	protected EntityTypeInfo findEntityType(List<SchemaNamespace> namespaces, String name) {
		for (SchemaNamespace namespace : namespaces) {
			if (namespace.entityTypes.containsKey(name))
				return namespace.entityTypes.get(name);
		}
		return null;
	}

	/**
	 * @return the connection's DataFormat property, else the table's other:DataFormat (table may be null), else "JSON".
	 */
	protected String getDataFormat(TableInfo table, Sage300Connection connection) {
		String dataFormat = connection.getProperty("DataFormat");
		if (TextUtil.isNullOrEmpty(dataFormat) && table != null)
			dataFormat = table.getProperty("other:DataFormat");
		return TextUtil.ifEmpty(dataFormat, "JSON");
	}

	/**
	 * @return the option schemaname, else the connection's Schema property.
	 */
	public static String getSchemaName(Sage300Connection connection, LoaderOptions options) {
		return TextUtil.ifEmpty(options.getOption("schemaname"), connection.getProperty("Schema"));
	}

	/**
	 * @return the table of that name in the loader's catalogname (else the connection's catalog), or null.
	 */
	public static TableInfo findTable(Sage300Connection connection, SchemaLoader loader, LoaderOptions options, String schema, String tableName, boolean ignoreCase) throws Sage300Exception {
		String catalog = TextUtil.ifEmpty(loader.getOption("catalogname"), connection.getCatalog());
		return MetadataLookup.getTable(connection, catalog, schema, tableName, ignoreCase, false);
	}
}
