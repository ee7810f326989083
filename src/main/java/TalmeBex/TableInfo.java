package TalmeBex;

import java.util.HashMap;

/**
 * <p>A table that the service exposes, with its properties (other:TableHref, other:TableKind and the like).</p>
 */
public class TableInfo {
	private String name;
	private HashMap<String, String> properties = new HashMap<String, String>();

	public TableInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
