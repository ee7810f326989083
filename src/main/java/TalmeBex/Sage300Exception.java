package TalmeBex;

/**
 * <p>Raised when a metadata document can't be read or parsed, or a required table is missing.</p>
 */
public class Sage300Exception extends Exception {

	public Sage300Exception(String message) {
		super(message);
	}

	public Sage300Exception(Throwable cause) {
		super(cause);
	}
}
