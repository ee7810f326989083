package TalmeBex;

/**
 * <p>A source of column metadata, filled through a schema loader.</p>
 */
public interface MetadataProvider {

	String getSuffix();

	void loadMetadata(SchemaLoader loader) throws Sage300Exception;
}
