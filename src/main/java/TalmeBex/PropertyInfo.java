package TalmeBex;

import java.util.Hashtable;

/**
 * <p>A Property (or a Parameter) of the metadata document.</p>
 */
public class PropertyInfo {
	public String name = "";
	/** The Type, with Collection(...) unwrapped. */
	public String typeName = "";
	public boolean collection;
	/** The ComplexType or EnumType that the Type names, else null. */
	public ComplexTypeInfo complexType;
	public boolean key;
	public boolean nullable = true;
	public boolean required;
	public String maxLength = "";
	public int precision = -1;
	public int scale = -1;
	/** The SRID. */
	public String facet = "";
	/** Every attribute of the element, by local name. */
	public Hashtable<String, String> attributes = new Hashtable<String, String>();
}
