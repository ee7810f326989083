package TalmeBex;

import java.util.Hashtable;
import java.util.Set;

/**
 * <p>A column of a stored procedure: an input parameter (kind 1) or a result column (kind 3).</p>
 */
public class ProcedureParameter {
	private PropertyInfo property;
	private int dataType;
	private int kind;
	private Hashtable<String, String> properties = new Hashtable<String, String>();

	/**
	 * @param property the Parameter, or the Property of the returned type.
	 * @param dataType the SQL type of its Edm type.
	 * @param kind 1 for an input parameter, 3 for a result column.
	 */
	public ProcedureParameter(PropertyInfo property, int dataType, int kind) {
		this.property = property;
		this.dataType = dataType;
		this.kind = kind;
		properties.put("other:odataparamtype", property.attributes.getOrDefault("Type", ""));
	}

	public String getName() {
		return property.name;
	}

	public String getDescription() {
		return null;
	}

	public int getDataType() {
		return dataType;
	}

	/**
	 * @return the MaxLength, else 0.
	 */
	public int getSize() {
		return TextUtil.toInt(property.maxLength, 0);
	}

	public boolean isNullable() {
		return property.nullable;
	}

	public boolean isRequired() {
		return property.required;
	}

	public int getKind() {
		return kind;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public Set<String> getPropertyNames() {
		return properties.keySet();
	}
}
