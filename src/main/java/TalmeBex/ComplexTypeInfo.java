package TalmeBex;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A ComplexType of the metadata document.</p>
 */
public class ComplexTypeInfo {
	public String name = "";
	public String namespace = "";
	public List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
	/** OpenType="true". */
	public boolean open;
}
