import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import TalmeBex.LoaderOptions;
import TalmeBex.ODataMetadataLoader;
import TalmeBex.ResultTable;
import TalmeBex.Sage300Connection;
import TalmeBex.Sage300Exception;
import TalmeBex.SchemaLoader;
import TalmeBex.ScriptCatalog;

/**
 * <p>The library's two jobs from the command line, after the build:</p>
 * <pre>
 * java -cp target/classes examples/Example.java scripts [NAME]
 * java -cp target/classes examples/Example.java columns NAME=VALUE...
 * </pre>
 * <p>scripts lists the Sage300 script names, or prints one script. columns prints the metadata rows of a
 * service: each pair is a connection property, but tablename, which is the loader option.</p>
 */
public class Example {

	public static void main(String[] args) throws Exception {
		try {
			if (args.length > 0 && args[0].equals("scripts"))
				scripts(args);
			else if (args.length > 0 && args[0].equals("columns"))
				columns(args);
			else {
				System.err.println("Usage: scripts [NAME] | columns NAME=VALUE...");
				System.exit(2);
			}
		} catch (Sage300Exception ex) {
			System.err.println(ex.getMessage());
			System.exit(1);
		}
	}

	private static void scripts(String[] args) throws Sage300Exception {
		ScriptCatalog catalog = ScriptCatalog.getSage300();
		if (args.length == 1) {
			String[] names = catalog.getScriptNames();
			Arrays.sort(names);
			for (String name : names)
				System.out.println(name);
		} else if (catalog.hasScript(args[1])) {
			System.out.println(catalog.getScript(args[1]));
		} else {
			System.err.println("No script " + args[1]);
			System.exit(1);
		}
	}

	private static void columns(String[] args) throws Sage300Exception {
		Map<String, String> properties = new HashMap<String, String>();
		LoaderOptions options = new LoaderOptions();
		for (int i = 1; i < args.length; i++) {
			String name = args[i].substring(0, Math.max(args[i].indexOf('='), 0));
			String value = args[i].substring(args[i].indexOf('=') + 1);
			if (name.equalsIgnoreCase("tablename"))
				options.setOption(name, value);
			else
				properties.put(name, value);
		}
		Sage300Connection connection = new Sage300Connection(properties);
		ODataMetadataLoader provider = new ODataMetadataLoader();
		provider.initialize(connection, options);
		provider.loadMetadata(new SchemaLoader(connection, options));
		ResultTable table = provider.getMetadata().getResultTable();
		String[] names = new String[table.getColumnIndexes().size()];
		for (Object name : table.getColumnIndexes().keySet())
			names[(Integer) table.getColumnIndexes().get(name)] = (String) name;
		for (Vector row : table.getRows()) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < row.size(); i++) {
				if (row.get(i) != null && !row.get(i).toString().isEmpty())
					line.append(line.length() > 0 ? " " : "").append(names[i]).append('=').append(row.get(i));
			}
			System.out.println(line);
		}
	}
}
