package TalmeBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * <p>The rows of a metadata result: one Vector a row, its slots named by the column indexes.</p>
 */
public class ResultTable {
	private boolean indexed = false;
	private HashMap columnIndexes = new HashMap();
	private Vector currentRow = new Vector();
	private List<Vector> rows = new ArrayList<Vector>();

	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	public void setColumnIndexes(HashMap columnIndexes) {
		this.columnIndexes = columnIndexes;
	}

	/**
	 * @return the slot of each column, by lower-case column name.
	 */
	public HashMap getColumnIndexes() {
		return columnIndexes;
	}

	/**
	 * @return the row being filled, not yet among the rows.
	 */
	public Vector getCurrentRow() {
		return currentRow;
	}

	public List<Vector> getRows() {
		return rows;
	}

	/**
	 * @return the row's value for the column, null for an unknown column or a slot past the row's end.
	 */
	public String getValue(Vector row, String columnName) {
		Integer index = (Integer) columnIndexes.get(columnName.toLowerCase());
		return index == null || index >= row.size() ? null : (String) row.get(index);
	}

	/**
	 * <p>Adds the current row to the rows and begins a new, empty one.</p>
	 */
	void commitRow() {
		rows.add(currentRow);
		currentRow = new Vector();
	}
}
