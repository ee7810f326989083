package TalmeBex;

import java.util.TreeMap;

/**
 * <p>The options of one metadata load; names ignore case.</p>
 */
public class LoaderOptions {
	private TreeMap<String, String> options = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String getOption(String name) {
		return options.get(name);
	}

	/**
	 * A null value removes the option.
	 */
	public void setOption(String name, String value) {
		if (value == null)
			options.remove(name);
		else
			options.put(name, value);
	}
}
