package TalmeBex;

/**
 * <p>Writes a connection's messages to standard error, up to its Verbosity (default 1).</p>
 */
public class Sage300Logger {
	private Sage300Connection connection;

	public Sage300Logger(Sage300Connection connection) {
		this.connection = connection;
	}

	public void log(int level, String category, String message) {
		if (level <= connection.getIntProperty("Verbosity", 1))
			System.err.println(message);
	}
}
