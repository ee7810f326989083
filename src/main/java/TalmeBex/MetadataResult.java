package TalmeBex;

import java.util.HashMap;

/**
 * <p>The result of a metadata load: its rows and the parameters it was loaded with.</p>
 */
public class MetadataResult {
	private ResultTable resultTable = new ResultTable();
	private HashMap<String, String> parameters = new HashMap<String, String>();

	public ResultTable getResultTable() {
		return resultTable;
	}

	public String getParameter(String name) {
		return parameters.get(name.toLowerCase());
	}

	public void setParameter(String name, String value) {
		parameters.put(name.toLowerCase(), value);
	}

	/**
	 * <p>The current row joins the rows, and a new empty current row begins.</p>
	 */
	public void commitRow() {
		resultTable.commitRow();
	}
}
