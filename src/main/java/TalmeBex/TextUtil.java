package TalmeBex;

/**
 * <p>String helpers shared by the metadata classes.</p>
 */
public class TextUtil {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * @return value unless it is null or empty, else the fallback.
	 */
	public static String ifEmpty(String value, String fallback) {
		return isNullOrEmpty(value) ? fallback : value;
	}

	/**
	 * @return true for two nulls or two strings that match ignoring case.
	 */
	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * @return the exception's message, else its class name.
	 */
	public static String toMessage(Exception ex) {
		return ifEmpty(ex.getMessage(), ex.getClass().getName());
	}

	/**
	 * @return the fallback for a null or empty value, else true only for "true" in any case.
	 */
	public static boolean toBoolean(String value, boolean fallback) {
		return isNullOrEmpty(value) ? fallback : "true".equalsIgnoreCase(value);
	}

	/**
	 * @return the value as a whole number, else the fallback.
	 */
	public static int toInt(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}

	/**
	 * @return true when the value is not empty and holds only digits.
	 */
	public static boolean isNumeric(String value) {
		return !isNullOrEmpty(value) && value.chars().allMatch(c -> c >= '0' && c <= '9');
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * @return the value without every character that is not an ASCII letter, digit or underscore.
	 */
	public static String toSimpleName(String value) {
		return value.replaceAll("[^A-Za-z0-9_]", "");
	}

	/**
	 * @return the size when it is a whole number above 0, else "".
	 */
	public static String normalizeSize(String size) {
		return toInt(size, 0) > 0 ? size : "";
	}
}
