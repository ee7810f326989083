package TalmeBex;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A metadata document: its Schema elements and its version.</p>
 */
public class ODataSchema {
	public List<SchemaNamespace> namespaces = new ArrayList<SchemaNamespace>();
	/** The Version of edmx:Edmx. */
	public String version = "";
}
