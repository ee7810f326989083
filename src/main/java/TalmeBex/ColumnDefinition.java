/*
 * Holds one column's attributes as plain public fields, which the loader sets one by one. Strings
 * start empty, except description, which starts null. Scale and precision start at -1. Nullable
 * and the three supports flags start true, and every other flag starts false. The properties table
 * starts null until something assigns it.
 */
package TalmeBex;

import java.util.Hashtable;

/**
 * <p>One column of a table, as the metadata loader builds it before writing its row.</p>
 */
public class ColumnDefinition {
	public String name = "";
	public String internalName = "";
	public String tableName = "";
	public String collectionName = "";
	public String entityName = "";
	public String schemaName = "";
	public String schemaNamespace = "";
	public String description = null;
	public int dataType;
	public String internalDataType = "";
	public String columnSize = "";
	/**
	 * -1 is also what PropertyInfo holds for scale and precision when the element has no Scale or
	 * Precision attribute, so the value can pass through unchanged.
	 */
	public int scale = -1;
	public int precision = -1;
	public String facet = "";
	public String references = "";
	public boolean key;
	public boolean internalKey;
	public boolean nullable = true;
	public boolean required;
	public boolean readOnly;
	public boolean collection;
	public boolean enumeration;
	public boolean pseudoColumn;
	public boolean reflectValue;
	public boolean requiredInSelect;
	public boolean navigation;
	public String navProperty = "";
	public String navigationEntitySet = "";
	public String navigationRefTable = "";
	public String navIsCollection = "";
	public String parentEntitySet = "";
	public boolean supportsSelect = true;
	public boolean supportsOrderBy = true;
	public boolean supportsFilter = true;
	public Hashtable<String, String> properties;
}
