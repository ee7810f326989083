/*
 * Tests that run ODataMetadataLoader the way a caller would and read back the columns it reports.
 * The helper columns turns name=value pairs into connection properties, except tablename, which
 * becomes a loader option. It then loads the metadata and flattens the result table into one map
 * per column row. The helpers row, names and tables query those maps, and write puts a metadata
 * document or feed into a fresh temporary folder and returns the pair that points a connection at
 * it. Every call to columns builds a new connection, so one test can compare several property
 * sets.
 */
package TalmeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads columns as the example does: a connection, the loader option tablename, ODataMetadataLoader.
 */
public class ODataMetadataLoaderTest {
	/**
	 * Splitting this on the first "=" gives the property URL with the value file:stubs/sage300/,
	 * the service directory the stub tests read.
	 */
	private static final String STUB = "URL=file:stubs/sage300/";

	/**
	 * A version 1.0 Edmx document in which Customer and Order are joined by an Association with a
	 * referential constraint and an AssociationSet, plus a FunctionImport that returns a
	 * collection of Order.
	 */
	private static final String VERSION_2 = "<edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\">"
			+ "<edmx:DataServices><Schema Namespace=\"NW\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">"
			+ "<EntityType Name=\"Customer\"><Key><PropertyRef Name=\"CustomerID\"/></Key>"
			+ "<Property Name=\"CustomerID\" Type=\"Edm.String\" Nullable=\"false\" MaxLength=\"5\"/>"
			+ "<NavigationProperty Name=\"Orders\" Relationship=\"NW.FK_Orders_Customers\" FromRole=\"Customers\" ToRole=\"Orders\"/></EntityType>"
			+ "<EntityType Name=\"Order\"><Key><PropertyRef Name=\"OrderID\"/></Key>"
			+ "<Property Name=\"OrderID\" Type=\"Edm.Int32\" Nullable=\"false\"/><Property Name=\"CustomerID\" Type=\"Edm.String\"/>"
			+ "<NavigationProperty Name=\"Customer\" Relationship=\"NW.FK_Orders_Customers\" FromRole=\"Orders\" ToRole=\"Customers\"/></EntityType>"
			+ "<Association Name=\"FK_Orders_Customers\"><End Type=\"NW.Customer\" Role=\"Customers\" Multiplicity=\"0..1\"/>"
			+ "<End Type=\"NW.Order\" Role=\"Orders\" Multiplicity=\"*\"/><ReferentialConstraint>"
			+ "<Principal Role=\"Customers\"><PropertyRef Name=\"CustomerID\"/></Principal>"
			+ "<Dependent Role=\"Orders\"><PropertyRef Name=\"CustomerID\"/></Dependent></ReferentialConstraint></Association>"
			+ "<EntityContainer Name=\"E\"><EntitySet Name=\"Customers\" EntityType=\"NW.Customer\"/><EntitySet Name=\"Orders\" EntityType=\"NW.Order\"/>"
			+ "<AssociationSet Name=\"FK\" Association=\"NW.FK_Orders_Customers\"><End Role=\"Customers\" EntitySet=\"Customers\"/>"
			+ "<End Role=\"Orders\" EntitySet=\"Orders\"/></AssociationSet>"
			+ "<FunctionImport Name=\"OrdersOf\" ReturnType=\"Collection(NW.Order)\"><Parameter Name=\"CustomerID\" Type=\"Edm.String\"/></FunctionImport>"
			+ "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>";

	/**
	 * JUnit gives each test a new empty folder and removes it afterwards, so files from write
	 * never leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Holds the connection from the latest call to columns, so a test can read properties the
	 * loader set on it, such as _DetectedODataVersion.
	 */
	private Sage300Connection connection;

	/**
	 * @return the rows, each as its non-empty values by column name.
	 */
	private List<Map<String, String>> columns(String... pairs) throws Sage300Exception {
		Map<String, String> properties = new HashMap<String, String>();
		LoaderOptions options = new LoaderOptions();
		for (String pair : pairs) {
			// The limit of 2 keeps an empty value: "Schema=" gives the name Schema and the value
			// "", where a plain split would drop the value and the next line would fail.
			String[] nameValue = pair.split("=", 2);
			// Only tablename is routed to the options; any other name, even one the loader reads
			// as an option, lands in the connection properties.
			if (nameValue[0].equals("tablename"))
				options.setOption(nameValue[0], nameValue[1]);
			else
				properties.put(nameValue[0], nameValue[1]);
		}
		connection = new Sage300Connection(properties);
		ODataMetadataLoader provider = new ODataMetadataLoader();
		// The same options object goes to the loader and to the SchemaLoader, so both see the same
		// tablename.
		provider.initialize(connection, options);
		provider.loadMetadata(new SchemaLoader(connection, options));
		ResultTable table = provider.getMetadata().getResultTable();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Vector row : table.getRows()) {
			Map<String, String> values = new HashMap<String, String>();
			for (Object name : table.getColumnIndexes().keySet()) {
				// Null values are left out of the map, which lets tests check an absent attribute
				// with assertNull.
				if (table.getValue(row, (String) name) != null)
					values.put((String) name, table.getValue(row, (String) name));
			}
			rows.add(values);
		}
		return rows;
	}

	/**
	 * Returns the first row whose table and column match; when none match, the error lists every
	 * row to show what was loaded.
	 */
	private static Map<String, String> row(List<Map<String, String>> rows, String table, String column) {
		for (Map<String, String> row : rows) {
			if (row.get("tablename").equals(table) && row.get("columnname").equals(column))
				return row;
		}
		throw new AssertionError("no column " + table + "." + column + " in " + rows);
	}

	/**
	 * Keeps row order and duplicates, so a view that repeats a name (a parameter and a result
	 * column both called CustomerNumber) shows it twice.
	 */
	private static List<String> names(List<Map<String, String>> rows, String table) {
		return rows.stream().filter(row -> row.get("tablename").equals(table)).map(row -> row.get("columnname")).collect(Collectors.toList());
	}

	/**
	 * Table names in the order they first appear, each once.
	 */
	private static List<String> tables(List<Map<String, String>> rows) {
		return rows.stream().map(row -> row.get("tablename")).distinct().collect(Collectors.toList());
	}

	/**
	 * @return the file's URL, or, for a metadata document, the URL property of its service.
	 */
	private String write(String name, String content) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.writeString(file.toPath(), content);
		// A feed gives FeedURL with the file's own URI. The $metadata file instead gives URL with
		// the folder's URI, because the loader looks for $metadata under the service URL, as the
		// missing-document test's message shows.
		return name.equals("$metadata") ? "URL=" + folder.getRoot().toURI() : "FeedURL=" + file.toURI();
	}

	@Test
	public void writesTheColumnsOfEveryEntitySetAndNavigationView() throws Sage300Exception {
		List<Map<String, String>> rows = columns(STUB);
		// Navigation views are named set_property and follow the entity sets.
		assertEquals(List.of("Customers", "Invoices", "Customers_Invoices", "Invoices_Customer"), tables(rows));
		Map<String, String> key = row(rows, "Customers", "CustomerNumber");
		assertEquals("true", key.get("iskey"));
		assertEquals("12", key.get("columnsize"));
		assertEquals("false", key.get("isnullable"));
		assertEquals("decimal", row(rows, "Customers", "CreditLimit").get("datatypename"));
		assertEquals("3", row(rows, "Customers", "CreditLimit").get("numericscale"));
		assertEquals("Address.City", row(rows, "Customers", "Address_City").get("other:internalcolumnname"));
		assertEquals("true", row(rows, "Customers", "Status").get("other:isenumeration"));
		Map<String, String> navigationKey = row(rows, "Invoices", "Customer_CustomerNumber");
		assertEquals("true", navigationKey.get("isreadonly"));
		assertEquals("false", navigationKey.get("iskey"));
		assertEquals("[Customers].[CustomerNumber]", navigationKey.get("references"));
		assertEquals("Invoices", row(rows, "Customers", "LinkedInvoices").get("other:navigationentityset"));
		assertEquals("[Customers].[CustomerNumber]", row(rows, "Invoices", "CustomerNumber").get("references"));
		assertEquals("Customer", row(rows, "Invoices", "CustomerNumber").get("other:navproperty"));
		assertEquals("Customers_CustomerNumber", names(rows, "Customers_Invoices").get(0));
		assertEquals("true", row(rows, "Customers_Invoices", "Customers_CustomerNumber").get("iskey"));
		assertEquals("4.0", connection.getProperty("_DetectedODataVersion"));
	}

	/**
	 * Each property is checked against a load that lacks it, so every assertion shows the effect
	 * of that one property.
	 */
	@Test
	public void connectionPropertiesShapeTheColumns() throws Sage300Exception {
		List<Map<String, String>> derived = columns(STUB, "IncludeDerivedColumns=true");
		assertEquals("true", row(derived, "Customers", "NationalAccount").get("isreadonly"));
		assertFalse(names(columns(STUB), "Customers").contains("NationalAccount"));

		assertTrue(names(columns(STUB, "pseudocolumns=*"), "Invoices").containsAll(List.of("Filter", "DirectURL", "HTTPMethod", "URLType")));

		List<Map<String, String>> withId = columns(STUB, "IncludeIdColumn=true");
		// With IncludeIdColumn, Id comes first and is the only key, so InvoiceNumber loses its key
		// flag.
		assertEquals("Id", names(withId, "Invoices").get(0));
		assertEquals("true", row(withId, "Invoices", "Id").get("iskey"));
		assertEquals("false", row(withId, "Invoices", "InvoiceNumber").get("iskey"));

		assertEquals(List.of("Customers", "Invoices"), tables(columns(STUB, "NavigationPropertiesAsViews=false")));
	}

	@Test
	public void columnSizesFollowTheSizeProperties() throws Sage300Exception {
		// In this stub, Address_City is raised to the minimum of 50, CustomerName keeps its own
		// 60, Status gets the default 100, and LastModified has no size at all.
		List<Map<String, String>> sized = columns(STUB, "DefaultColumnSize=100", "MinimumColumnSize=50");
		assertEquals("50", row(sized, "Customers", "Address_City").get("columnsize"));
		assertEquals("60", row(sized, "Customers", "CustomerName").get("columnsize"));
		assertEquals("100", row(sized, "Customers", "Status").get("columnsize"));
		assertNull(row(sized, "Customers", "LastModified").get("columnsize"));
		// ColumnSize replaces even a declared size: CustomerName goes from 60 to 7.
		assertEquals("7", row(columns(STUB, "ColumnSize=7"), "Customers", "CustomerName").get("columnsize"));
	}

	@Test
	public void simpleNamesDropWhatIsNotAsciiAndStillReachTheRealSet() throws Exception {
		String url = write("$metadata", "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices>"
				+ "<Schema Namespace=\"S\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\"><EntityType Name=\"Land\"><Key><PropertyRef Name=\"Größe\"/></Key>"
				+ "<Property Name=\"Größe\" Type=\"Edm.Int32\"/><Property Name=\"Gröe\" Type=\"Edm.String\"/><Property Name=\"Grüße\" Type=\"Edm.String\"/></EntityType>"
				+ "<EntityContainer Name=\"C\"><EntitySet Name=\"Länder\" EntityType=\"S.Land\"/></EntityContainer></Schema></edmx:DataServices></edmx:Edmx>");
		// Dropping non-ASCII characters maps Länder to Lnder and all three of Größe, Gröe and
		// Grüße to Gre. The repeats become Gre2 and Gre3 in declaration order, so the key column
		// keeps the plain name.
		List<Map<String, String>> rows = columns(url, "UseSimpleNames=true");
		assertEquals("int", row(rows, "Lnder", "Gre").get("datatypename"));
		// The simple name Lnder still selects the set that is really named Länder.
		assertEquals(List.of("Gre", "Gre2", "Gre3"), names(columns(url, "UseSimpleNames=true", "tablename=Lnder"), "Lnder"));
		assertEquals("Länder", row(columns(url), "Länder", "Größe").get("tablename"));
	}

	@Test
	public void aMissingMetadataDocumentEndsWithAMessage() {
		try {
			columns("URL=file:stubs/none/");
			fail();
		} catch (Sage300Exception ex) {
			assertTrue(ex.getMessage().contains("stubs/none/$metadata"));
		}
	}

	/**
	 * The tablename is matched ignoring case: invoices selects Invoices together with its
	 * navigation view.
	 */
	@Test
	public void tablenameLimitsTheRowsToOneTable() throws Sage300Exception {
		List<Map<String, String>> set = columns(STUB, "tablename=invoices");
		assertEquals(List.of("Invoices", "Invoices_Customer"), tables(set));
		assertEquals("Customer_CustomerNumber", row(set, "Invoices", "Customer_CustomerNumber").get("columnname"));

		// An empty Schema value and any other value both still find the view Customers_Invoices by
		// its name.
		for (String schema : new String[] { "Schema=", "Schema=any" }) {
			List<Map<String, String>> view = columns(STUB, schema, "tablename=Customers_Invoices");
			assertEquals(List.of("Customers_Invoices"), tables(view));
			assertEquals("Customers_CustomerNumber", names(view, "Customers_Invoices").get(0));
		}

		// A name that matches nothing leaves the tables unchanged instead of giving none, just as
		// SchemaLoader.load keeps every set when no name matches.
		assertEquals(tables(columns(STUB)), tables(columns(STUB, "tablename=Nothing")));
	}

	@Test
	public void version2AssociationsGiveReferences() throws Exception {
		String url = write("$metadata", VERSION_2);
		List<Map<String, String>> rows = columns(url);
		Map<String, String> foreignKey = row(rows, "Orders", "CustomerID");
		assertEquals("[Customers].[CustomerID]", foreignKey.get("references"));
		assertEquals("Customer", foreignKey.get("other:navproperty"));
		assertNull(foreignKey.get("other:naviscollection"));
		assertEquals("Customers", row(rows, "Orders", "LinkedCustomer").get("other:navigationentityset"));
		assertEquals("[Customers].[CustomerID]", row(rows, "Orders", "LinkedCustomer").get("references"));
		// In the default format the foreign key is the plain CustomerID column, so no
		// Customer_CustomerID column appears; with DataFormat=JSON that column exists and carries
		// the navigation set.
		assertFalse(names(rows, "Orders").contains("Customer_CustomerID"));
		assertEquals("1.0", connection.getProperty("_DetectedODataVersion"));

		List<Map<String, String>> json = columns(url, "DataFormat=JSON");
		assertEquals("Customers", row(json, "Orders", "Customer_CustomerID").get("other:navigationentityset"));
	}

	@Test
	public void functionsReturningACollectionBecomeViews() throws Exception {
		List<Map<String, String>> rows = columns(STUB, "StoredProceduresAsViews=true");
		// Parameters come first, CustomerNumber then AsOfDate, followed by the result type's
		// columns. Only the parameters are flagged with other:reflectvalue.
		assertEquals(List.of("CustomerNumber", "AsOfDate", "InvoiceNumber", "CustomerNumber", "DocumentTotal", "InvoiceDate", "Posted"), names(rows, "GetOpenInvoices"));
		Map<String, String> parameter = row(rows, "GetOpenInvoices", "AsOfDate");
		assertEquals("true", parameter.get("other:reflectvalue"));
		assertEquals("Edm.Date", parameter.get("other:internaldatatype"));
		assertNull(row(rows, "GetOpenInvoices", "Posted").get("other:reflectvalue"));
		// GetCustomerBalance gives no column rows.
		assertTrue(names(rows, "GetCustomerBalance").isEmpty());
		assertFalse(tables(columns(STUB)).contains("GetOpenInvoices"));

		String url = write("$metadata", VERSION_2);
		assertEquals(List.of("CustomerID", "OrderID", "CustomerID"),
				names(columns(url, "StoredProceduresAsViews=true"), "OrdersOf"));
	}

	@Test
	public void aFeedGivesOneColumnPerChildOfItsItems() throws Exception {
		String atom = write("atom.xml", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Batches</title><link href=\"x\"/>"
				+ "<entry><title>a</title><updated>u</updated></entry><entry><title>b</title><id>i</id><updated>v</updated></entry></feed>");
		// The table name Batches comes from the first title element in the document, the feed's
		// own. The columns follow first-seen order: the first entry gives title and updated, and
		// the second adds id.
		assertEquals(List.of("title", "updated", "id"), names(columns(atom), "Batches"));
		// With HTTPTestFile set, the same columns come out sorted by name.
		assertEquals(List.of("id", "title", "updated"), names(columns(atom, "HTTPTestFile=any"), "Batches"));

		String rss = write("rss.xml", "<rss><channel><title>News</title><link>l</link><item><guid>g</guid></item><item><pubDate>p</pubDate></item></channel></rss>");
		// In the RSS file the first title is the channel's, News, and the two items add guid and
		// then pubDate.
		assertEquals(List.of("guid", "pubDate"), names(columns(rss), "News"));
		try {
			columns("FeedURL=file:stubs/none.xml");
			fail();
		} catch (Sage300Exception ex) {
			assertTrue(ex.getMessage().contains("none.xml"));
		}
	}
}
