package TalmeBex;

import java.util.HashMap;

/**
 * <p>Shares one String instance between equal names built in scratch buffers.</p>
 */
public class StringPool {
	private HashMap<String, String> pool = new HashMap<String, String>();

	/**
	 * @return the pooled String equal to the builder's content.
	 */
	public String intern(StringBuilder builder) {
		String value = builder.toString();
		String pooled = pool.putIfAbsent(value, value);
		return pooled == null ? value : pooled;
	}
}
