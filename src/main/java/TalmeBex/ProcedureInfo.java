package TalmeBex;

/**
 * <p>A stored procedure of the service: one FunctionImport of its metadata document.</p>
 */
public class ProcedureInfo extends TableInfo {

	public ProcedureInfo(String name) {
		super(name);
	}
}
