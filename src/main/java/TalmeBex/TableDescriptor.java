package TalmeBex;

/**
 * <p>A table kept by a metadata loader while it builds its columns.</p>
 */
public class TableDescriptor {
}
