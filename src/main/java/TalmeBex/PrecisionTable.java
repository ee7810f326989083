package TalmeBex;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>The precision used for a SQL type when the metadata gives none.</p>
 */
public class PrecisionTable {
	private Map<Integer, Integer> precisions;

	/**
	 * @param precisions precision by SQL type, null for the default table (DECIMAL and NUMERIC: 38).
	 */
	public PrecisionTable(Map<Integer, Integer> precisions) {
		if (precisions == null) {
			precisions = new HashMap<Integer, Integer>();
			precisions.put(Types.DECIMAL, 38);
			precisions.put(Types.NUMERIC, 38);
		}
		this.precisions = precisions;
	}

	/**
	 * @return the precision of the SQL type, 0 when the table has none.
	 */
	public int getPrecision(int sqlType) {
		Integer precision = precisions.get(sqlType);
		return precision == null ? 0 : precision;
	}
}
