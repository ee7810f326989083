package TalmeBex;

/**
 * <p>An EnumType of the metadata document.</p>
 */
public class EnumTypeInfo extends ComplexTypeInfo {
}
