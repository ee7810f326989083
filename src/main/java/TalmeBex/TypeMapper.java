package TalmeBex;

import java.sql.Types;
import java.util.Hashtable;

/**
 * <p>Maps OData (Edm) type names to SQL types.</p>
 */
public class TypeMapper {

	/**
	 * @return a new table of the Edm types and their SQL types.
	 */
	public static Hashtable<String, Integer> createTypeMap() {
		Hashtable<String, Integer> typeMap = new Hashtable<String, Integer>();
		typeMap.put("Edm.String", Types.VARCHAR);
		typeMap.put("Edm.Guid", Types.VARCHAR);
		typeMap.put("Edm.Int16", Types.SMALLINT);
		typeMap.put("Edm.Int32", Types.INTEGER);
		typeMap.put("Edm.Int64", Types.BIGINT);
		typeMap.put("Edm.Byte", Types.TINYINT);
		typeMap.put("Edm.SByte", Types.TINYINT);
		typeMap.put("Edm.Boolean", Types.BOOLEAN);
		typeMap.put("Edm.Decimal", Types.DECIMAL);
		typeMap.put("Edm.Double", Types.DOUBLE);
		typeMap.put("Edm.Single", Types.REAL);
		typeMap.put("Edm.DateTime", Types.TIMESTAMP);
		typeMap.put("Edm.DateTimeOffset", Types.TIMESTAMP);
		typeMap.put("Edm.Date", Types.DATE);
		typeMap.put("Edm.Time", Types.TIME);
		typeMap.put("Edm.TimeOfDay", Types.TIME);
		typeMap.put("Edm.Binary", Types.VARBINARY);
		return typeMap;
	}

	/**
	 * @return the SQL type of the Edm type, VARCHAR for a type the map doesn't hold (null and enum types included).
	 */
	public static int toSqlType(String edmType, Hashtable<String, Integer> typeMap) {
		Integer sqlType = edmType == null ? null : typeMap.get(edmType);
		return sqlType == null ? Types.VARCHAR : sqlType;
	}
}
