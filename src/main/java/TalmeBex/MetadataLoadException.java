package TalmeBex;

/**
 * <p>Raised when the tables needed while loading metadata can't be listed.</p>
 */
public class MetadataLoadException extends Sage300Exception {

	public MetadataLoadException(Exception cause) {
		super(cause);
	}
}
