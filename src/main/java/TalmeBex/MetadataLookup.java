package TalmeBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Looks up one table or one procedure's columns of a connection.</p>
 */
public class MetadataLookup {

	/**
	 * @return the table of that name among the connection's tables, else null.
	 * @throws Sage300Exception if the tables can't be listed, or the table is required and missing.
	 */
	public static TableInfo getTable(Sage300Connection connection, String catalog, String schema, String tableName, boolean ignoreCase, boolean required) throws Sage300Exception {
		for (TableInfo table : connection.getTables(catalog, schema, null)) {
			if (ignoreCase ? table.getName().equalsIgnoreCase(tableName) : table.getName().equals(tableName))
				return table;
		}
		if (required)
			throw new Sage300Exception("No table " + tableName);
		return null;
	}

	/**
	 * @return the procedure's Parameters (kind 1) and, when it returns a collection of an entity or
	 *         complex type, one result column (kind 3) per property of that type.
	 */
	public static List<ProcedureParameter> getProcedureParameters(Sage300Connection connection, String procedureName) throws Sage300Exception {
		SchemaBuilder builder = connection.readSchema();
		Hashtable<String, Integer> typeMap = TypeMapper.createTypeMap();
		List<ProcedureParameter> parameters = new ArrayList<ProcedureParameter>();
		for (Element functionImport : builder.functionImports) {
			if (!functionImport.getAttribute("Name").equalsIgnoreCase(procedureName))
				continue;
			Element function = builder.getFunction(functionImport);
			for (Element parameter : SchemaBuilder.children(function, "Parameter")) {
				PropertyInfo property = builder.readProperty(parameter);
				parameters.add(new ProcedureParameter(property, TypeMapper.toSqlType(property.typeName, typeMap), 1));
			}
			String returnType = SchemaBuilder.getReturnType(function);
			if (returnType.startsWith("Collection(")) {
				returnType = returnType.substring(11, returnType.length() - 1);
				List<PropertyInfo> columns = new ArrayList<PropertyInfo>();
				for (EntityTypeInfo type = builder.entityTypes.get(returnType); type != null; type = type.baseType)
					columns.addAll(0, type.properties);
				if (builder.complexTypes.containsKey(returnType))
					columns.addAll(builder.complexTypes.get(returnType).properties);
				for (PropertyInfo column : columns)
					parameters.add(new ProcedureParameter(column, TypeMapper.toSqlType(column.typeName, typeMap), 3));
			}
			break;
		}
		return parameters;
	}
}
