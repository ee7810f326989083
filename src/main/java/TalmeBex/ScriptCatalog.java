/*
 * Holds a fixed set of script texts in rsb XML form, grouped by product name and looked up by
 * script name, with letter case ignored for both. A static block fills one shared map from
 * upper-cased product name to an inner map of upper-cased script name to script text, and it
 * registers only the key SAGE300. forProduct, and getSage300 which calls it, builds a catalog
 * whose instance map is that shared inner map. getScript, hasScript and getScriptNames then read
 * from it. No method here writes to either map after class loading, so every catalog for the same
 * product sees the same scripts.
 */
package TalmeBex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Catalog of built-in scripts, keyed by product name and script name.
 */
public class ScriptCatalog {
  /**
   * Maps an upper-cased product name to that product's script table. It is static, so every
   * catalog draws on the same tables. Only the static block below fills it, and it adds the single
   * key SAGE300. hasProduct and forProduct upper-case their argument before looking here, so
   * "sage300", "SAGE300" and "Sage300" all reach the same entry, and any other name finds nothing.
   */
  private static Hashtable<String, Hashtable<String, String>> productScripts = new Hashtable<String, Hashtable<String, String>>();
  /**
   * Script table this catalog reads, keyed by upper-cased script name. It starts as a fresh empty
   * table, so a catalog built for a product with no entry in productScripts still answers every
   * query without error: getScript gives null, hasScript gives false and getScriptNames gives an
   * empty array. forProduct replaces it with the shared inner table when the product is known.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();

  static {
    // Builds the inner table for the one registered product. Each put below uses a key literal
    // already written in upper case. getScript upper-cases the requested name before the lookup,
    // so a key holding any lower-case letter could never be matched, and any new entry must follow
    // the same rule.
    Hashtable<String, String> sage300Scripts = new Hashtable<String, String>();
    // The inner table is registered before it is filled. That order works because productScripts
    // keeps a reference to this same object, so the puts that follow are visible through it. The
    // static block finishes all of them before any method of the class can run, so no caller ever
    // sees a partly filled table.
    productScripts.put("Sage300".toUpperCase(), sage300Scripts);
    // Keys end in either .RSD or .RSB, and the suffix is part of the key, so a lookup must include
    // it. Each value is one complete rsb:script document that opens with an rsb:info header. This
    // entry's header declares no attr, input or output elements, so it needs nothing from the
    // caller. Its whole body is a single push of sage300adoTestConnection.
    sage300Scripts.put("SYS_CONNECT.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:push op=\"sage300adoTestConnection\" /></rsb:script>");
    // Declares an Id attribute marked key="true", a wildcard input named * and five named inputs,
    // of which only Table is marked required. The work sits in an inner rsb:script with
    // method="GET". That inner block pushes sage300adoSearch and hands it the whole _input item
    // rather than single values, so inputs caught by the wildcard travel alongside the named ones.
    sage300Scripts.put("SYS_DATA.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data.\">"
            + "    <attr  name=\"Id\" desc=\"Name of the item being passed in.\" key=\"true\" />"
            + "    <input name=\"*\" desc=\"Input varies depending on the table.\" />"
            + "    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />"
            + "    <input name=\"Filter\" desc=\"An optional custom filter that can be used instead of the one generated from the query.\"/>"
            + "    <input name=\"QueryOptions\" desc=\"\"/>"
            + "    <input name=\"InlineColumns\" desc=\"In-line columns to return. In-line columns are entities associated with the row.\"/>"
            + "    <input name=\"InlineData\" desc=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\"/>"
            + "    <input name=\"DirectUrl\" desc=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\"/>"
            + "  </rsb:info>"
            + "<rsb:script method=\"GET\"><rsb:push op=\"sage300adoSearch\" input=\"_input\"/></rsb:script>"
            + "</rsb:script>");
    // The header declares nine attr columns. Only IsUnique and IsPrimary carry xs:type="boolean",
    // and the other seven have no type. There is one TableName input, and it is not marked
    // required. The body does not go through a sage300ado operation like its neighbours. It pushes
    // the core operation coreListIndexes directly, with no rsb:call wrapper and no named output
    // item.
    sage300Scripts.put("SYS_INDEXES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"
            + "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"
            + "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"
            + "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"
            + "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"
            + "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"
            + "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"
            + "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"
            + "    <attr name=\"Type\"                         desc=\"The type of the column.\" />"
            + "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"
            + "    "
            + "    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreListIndexes\" />"
            + "</rsb:script>");
    // Describes five columns for table metadata. IsKey and IsReadOnly are typed boolean, and
    // ColumnName, SystemDataType and Description are untyped. A single TableName input picks the
    // table to describe. The body pushes sage300adoListColumns. Unlike the multi-line entries
    // around it, the header elements are concatenated without indentation, which changes only the
    // whitespace between tags.
    sage300Scripts.put("SYS_TABLECOLUMNS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "<rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\">"
            + "<attr name=\"ColumnName\" desc=\"The name of the column.\" />"
            + "<attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />"
            + "<attr name=\"SystemDataType\" desc=\"The data type of the column.\" />"
            + "<attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />"
            + "<attr name=\"Description\" desc=\"The description of the column.\" />"
            + "<input name=\"TableName\" desc=\"The name of the table to describe.\" />"
            + "</rsb:info>"
            + "<rsb:push op=\"sage300adoListColumns\" />" + "</rsb:script>");
    // Declares six attr columns: Id, SchemaName, CatalogName, Type, TableName and TableType#. Only
    // the last two carry a desc. There are no declared inputs. The body pushes sage300adoListViews
    // and names _input on that push, so whatever the caller passes is still handed on even though
    // the header lists nothing.
    sage300Scripts.put("SYS_TABLES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" /><attr name=\"SchemaName\" /><attr name=\"CatalogName\" /><attr name=\"Type\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"Determines if the resource is a TABLE or a VIEW\" /></rsb:info><rsb:push op=\"sage300adoListViews\" in=\"_input\"/></rsb:script>");
    // First of seventeen .RSB entries that share one shape. Each input reads from the request path
    // /json/ followed by its own name, and each declares one Success output. Three rsb:set steps
    // then fill operationName, module and metadata before rsb:call runs
    // sage300adoExecuteOperation, with a nested push of the toout item. Here the module is AP, and
    // metadata repeats the same ten input names in the same order. Keep the input elements and
    // that comma list matched when editing any of these scripts.
    sage300Scripts.put("APCREATEGLBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APCreateGLBatch\" description=\"\">"
            + "\t        <input  name=\"ProcessPaymentBatch\"                  requestXPath=\"/json/ProcessPaymentBatch\"                  desc=\"Possible Values: DoNotPostPaymentBatches, PostPaymentBatches\"/>"
            + "        <input  name=\"ThruPaymentPostingSequenceNumber\"     requestXPath=\"/json/ThruPaymentPostingSequenceNumber\"     desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessInvoiceBatch\"                  requestXPath=\"/json/ProcessInvoiceBatch\"                  desc=\"Possible Values: DoNotPostInvoiceBatches, PostInvoiceBatches\"/>"
            + "        <input  name=\"ThruInvoicePostingSequenceNumber\"     requestXPath=\"/json/ThruInvoicePostingSequenceNumber\"     desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessAdjustmentBatch\"               requestXPath=\"/json/ProcessAdjustmentBatch\"               desc=\"Possible Values: DoNotPostAdjustmentBatches, PostAdjustmentBatches\"/>"
            + "        <input  name=\"ThruAdjustmentPostingSequenceNumber\"  requestXPath=\"/json/ThruAdjustmentPostingSequenceNumber\"  desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessRevalueBatch\"                  requestXPath=\"/json/ProcessRevalueBatch\"                  desc=\"Possible Values: DoNotPostRevaluationBatches, PostRevaluationBatches\"/>"
            + "        <input  name=\"ThruRevaluePostingSequenceNumber\"     requestXPath=\"/json/ThruRevaluePostingSequenceNumber\"     desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"                       requestXPath=\"/json/ActionSelector\"                       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"                      requestXPath=\"/json/UpdateOperation\"                      desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        "
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APCreateGLBatch\" />"
            + "    <rsb:set attr=\"module\" value=\"AP\" />"
            + "    <rsb:set attr=\"metadata\" value=\"ProcessPaymentBatch,ThruPaymentPostingSequenceNumber,ProcessInvoiceBatch,ThruInvoicePostingSequenceNumber,ProcessAdjustmentBatch,ThruAdjustmentPostingSequenceNumber,ProcessRevalueBatch,ThruRevaluePostingSequenceNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Same shape as the AP batch script above, with module AP, operationName equal to the title,
    // and eighteen inputs matched name for name and in order by the metadata list. Several inputs
    // come in Starting/Ending pairs that bound a range. The desc text names accepted values, such
    // as VendorNumber for SelectRecordsBy. Those strings are only descriptions, and nothing in
    // this class checks a request against them.
    sage300Scripts.put("APCREATERECURRINGPAYABLEBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APCreateRecurringPayableBatch\" description=\"\">"
            + "        <input  name=\"RunDate\"                       requestXPath=\"/json/RunDate\"                       desc=\"Possible Values: DateTime\"/>"
            + "        <input  name=\"Mode\"                          requestXPath=\"/json/Mode\"                          desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"SelectRecordsBy\"               requestXPath=\"/json/SelectRecordsBy\"               desc=\"Possible Values: RecurringPayableCode, VendorNumber, VendorGroup, ScheduleLink, SpecificRecurringChargeCode\"/>"
            + "        <input  name=\"StartingRecurringPayableCode\"  requestXPath=\"/json/StartingRecurringPayableCode\"  desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingRecurringPayableCode\"    requestXPath=\"/json/EndingRecurringPayableCode\"    desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingVendorNumber\"          requestXPath=\"/json/StartingVendorNumber\"          desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingVendorNumber\"            requestXPath=\"/json/EndingVendorNumber\"            desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingVendorGroupCode\"       requestXPath=\"/json/StartingVendorGroupCode\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingVendorGroupCode\"         requestXPath=\"/json/EndingVendorGroupCode\"         desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ScheduleKey\"                   requestXPath=\"/json/ScheduleKey\"                   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ScheduleLink\"                  requestXPath=\"/json/ScheduleLink\"                  desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"Status\"                        requestXPath=\"/json/Status\"                        desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"DateGenerationMethod\"          requestXPath=\"/json/DateGenerationMethod\"          desc=\"Possible Values: RunDate, NextScheduleDate, SpecificDate\"/>"
            + "        <input  name=\"BatchGenerationMethod\"         requestXPath=\"/json/BatchGenerationMethod\"         desc=\"Possible Values: Default, CreateaNewBatch, AddToanExistingBatch\"/>"
            + "        <input  name=\"ForcedInvoiceDate\"             requestXPath=\"/json/ForcedInvoiceDate\"             desc=\"Possible Values: datetime\"/>"
            + "        <input  name=\"AppendToBatchNumber\"           requestXPath=\"/json/AppendToBatchNumber\"           desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"                requestXPath=\"/json/ActionSelector\"                desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"               requestXPath=\"/json/UpdateOperation\"               desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        "
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APCreateRecurringPayableBatch\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AP\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"RunDate,Mode,SelectRecordsBy,StartingRecurringPayableCode,EndingRecurringPayableCode,StartingVendorNumber,EndingVendorNumber,StartingVendorGroupCode,EndingVendorGroupCode,ScheduleKey,ScheduleLink,Status,DateGenerationMethod,BatchGenerationMethod,ForcedInvoiceDate,AppendToBatchNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AP with seventeen inputs, all repeated in order by metadata. Its structure matches
    // the AR retainage entry further down, but it selects by vendor number and vendor group ranges
    // instead of customer, customer group and national account ranges. It carries three Yes/No
    // include switches, one each for invoices, debit notes and credit notes.
    sage300Scripts.put("APCREATERETAINAGEDOCUMENTBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APCreateRetainageDocumentBatch\" description=\"\">"
            + "        <input  name=\"RunDate\"                  requestXPath=\"/json/RunDate\"                  desc=\"Possible Values: datetime\"/>"
            + "        <input  name=\"Mode\"                     requestXPath=\"/json/Mode\"                     desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"SelectRecordsBy\"          requestXPath=\"/json/SelectRecordsBy\"          desc=\"Possible Values: VendorNumber, DocumentNumber, VendorGroup\"/>"
            + "        <input  name=\"StartingDocumentNumber\"   requestXPath=\"/json/StartingDocumentNumber\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingDocumentNumber\"     requestXPath=\"/json/EndingDocumentNumber\"     desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingVendorNumber\"     requestXPath=\"/json/StartingVendorNumber\"     desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingVendorNumber\"       requestXPath=\"/json/EndingVendorNumber\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingVendorGroupCode\"  requestXPath=\"/json/StartingVendorGroupCode\"  desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingVendorGroupCode\"    requestXPath=\"/json/EndingVendorGroupCode\"    desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"IncludeInvoice\"           requestXPath=\"/json/IncludeInvoice\"           desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"IncludeDebitNote\"         requestXPath=\"/json/IncludeDebitNote\"         desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"IncludeCreditNote\"        requestXPath=\"/json/IncludeCreditNote\"        desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"DaysBeforeRetainageDue\"   requestXPath=\"/json/DaysBeforeRetainageDue\"   desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"CommandCode\"              requestXPath=\"/json/CommandCode\"              desc=\"Possible Values: UserRun, ScheduledRun\"/>"
            + "        <input  name=\"Status\"                   requestXPath=\"/json/Status\"                   desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"ActionSelector\"           requestXPath=\"/json/ActionSelector\"           desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"          requestXPath=\"/json/UpdateOperation\"          desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APCreateRetainageDocumentBatch\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AP\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"RunDate,Mode,SelectRecordsBy,StartingDocumentNumber,EndingDocumentNumber,StartingVendorNumber,EndingVendorNumber,StartingVendorGroupCode,EndingVendorGroupCode,IncludeInvoice,IncludeDebitNote,IncludeCreditNote,DaysBeforeRetainageDue,CommandCode,Status,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AP with sixteen inputs, all listed in the same order in metadata. Most come as
    // ClearFrom/ClearThru pairs covering vendors, groups, remit-to vendors, dates and recurring
    // payables. Four Yes/No switches, ClearInactiveVendors, ClearInactiveGroups,
    // ClearInactiveRemitToLocation and ClearInactiveRecurringPayable, sit between the date pair
    // and the recurring payable pair.
    sage300Scripts.put("APDELETEINACTIVERECORDS.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APDeleteInactiveRecords\" description=\"\">"
            + "        <input  name=\"ClearFromVendorNumber\"          requestXPath=\"/json/ClearFromVendorNumber\"          desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearThruVendorNumber\"          requestXPath=\"/json/ClearThruVendorNumber\"          desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearFromGroupCode\"             requestXPath=\"/json/ClearFromGroupCode\"             desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearThruGroupCode\"             requestXPath=\"/json/ClearThruGroupCode\"             desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearRemitToFromVendorNumber\"   requestXPath=\"/json/ClearRemitToFromVendorNumber\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearRemitToThruVendorNumber\"   requestXPath=\"/json/ClearRemitToThruVendorNumber\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearFromDate\"                  requestXPath=\"/json/ClearFromDate\"                  desc=\"Possible Values: Datetime\"/>"
            + "        <input  name=\"ClearThruDate\"                  requestXPath=\"/json/ClearThruDate\"                  desc=\"Possible Values: Datetime\"/>"
            + "        <input  name=\"ClearInactiveVendors\"           requestXPath=\"/json/ClearInactiveVendors\"           desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"ClearInactiveGroups\"            requestXPath=\"/json/ClearInactiveGroups\"            desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"ClearInactiveRemitToLocation\"   requestXPath=\"/json/ClearInactiveRemitToLocation\"   desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"ClearInactiveRecurringPayable\"  requestXPath=\"/json/ClearInactiveRecurringPayable\"  desc=\"Possible Values: Yes, No\"/>"
            + "        <input  name=\"ClearFromRecurringPayable\"      requestXPath=\"/json/ClearFromRecurringPayable\"      desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ClearThruRecurringPayable\"      requestXPath=\"/json/ClearThruRecurringPayable\"      desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ActionSelector\"                 requestXPath=\"/json/ActionSelector\"                 desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"                requestXPath=\"/json/UpdateOperation\"                desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APDeleteInactiveRecords\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AP\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"ClearFromVendorNumber,ClearThruVendorNumber,ClearFromGroupCode,ClearThruGroupCode,ClearRemitToFromVendorNumber,ClearRemitToThruVendorNumber,ClearFromDate,ClearThruDate,ClearInactiveVendors,ClearInactiveGroups,ClearInactiveRemitToLocation,ClearInactiveRecurringPayable,ClearFromRecurringPayable,ClearThruRecurringPayable,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AP with five inputs: ProcessAllBatches, a FromBatch/ToBatch range, ActionSelector and
    // UpdateOperation, matched in order by metadata. The input names differ from the AR posting
    // scripts, which use PostAllBatches, PostBatchFrom and PostBatchTo. A caller sending JSON must
    // use the names declared in this entry.
    sage300Scripts.put("APPOSTINVOICES.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APPostInvoices\" description=\"\">"
            + "        <input  name=\"ProcessAllBatches\"  requestXPath=\"/json/ProcessAllBatches\"  desc=\"Possible Values: Donotpostallbatches, Postallbatches\"/>"
            + "        <input  name=\"FromBatch\"          requestXPath=\"/json/FromBatch\"          desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ToBatch\"            requestXPath=\"/json/ToBatch\"            desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"     requestXPath=\"/json/ActionSelector\"     desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"    requestXPath=\"/json/UpdateOperation\"    desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APPostInvoices\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AP\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"ProcessAllBatches,FromBatch,ToBatch,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AP with six inputs matched by metadata. They add BatchType ahead of the
    // PostAllBatches/PostBatchFrom/PostBatchTo trio. The input list is identical to
    // ARPOSTRECEIPTSANDADJUSTMENTS.RSB below. The two entries differ only in title, operationName
    // and module, so those three values alone decide which operation the call reaches.
    sage300Scripts.put("APPOSTPAYMENTSANDADJUSTMENTS.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"APPostPaymentsAndAdjustments\" description=\"\">"
            + "        <input  name=\"BatchType\"        requestXPath=\"/json/BatchType\"        desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"PostAllBatches\"   requestXPath=\"/json/PostAllBatches\"   desc=\"Possible Values: Donotpostallbatches, Postallbatches\"/>"
            + "        <input  name=\"PostBatchFrom\"    requestXPath=\"/json/PostBatchFrom\"    desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostBatchTo\"      requestXPath=\"/json/PostBatchTo\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"   requestXPath=\"/json/ActionSelector\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"  requestXPath=\"/json/UpdateOperation\"  desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"APPostPaymentsAndAdjustments\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AP\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"BatchType,PostAllBatches,PostBatchFrom,PostBatchTo,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with twelve inputs matched in order by metadata. They form five
    // Process/ThroughPostingSequenceNumber pairs, covering receipts, invoices, adjustments,
    // revaluations and refunds, followed by ActionSelector and UpdateOperation. That is one pair
    // more than the AP batch script, which has no refund pair, and the AR version spells the
    // posting limits with Through rather than Thru.
    sage300Scripts.put("ARCREATEGLBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARCreateGLBatch\" description=\"\">"
            + "        <input  name=\"ProcessReceiptBatch\"                      requestXPath=\"/json/ProcessReceiptBatch\"                      desc=\"Possible Values: DonotpostCashbatches, PostCashbatches\"/>"
            + "        <input  name=\"ReceiptThroughPostingSequenceNumber\"      requestXPath=\"/json/ReceiptThroughPostingSequenceNumber\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessInvoiceBatch\"                      requestXPath=\"/json/ProcessInvoiceBatch\"                      desc=\"Possible Values: DonotpostInvoicebatches, PostInvoicebatches\"/>"
            + "        <input  name=\"InvoiceThroughPostingSequenceNumber\"      requestXPath=\"/json/InvoiceThroughPostingSequenceNumber\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessAdjustmentBatch\"                   requestXPath=\"/json/ProcessAdjustmentBatch\"                   desc=\"Possible Values: DonotpostAdjustmentbatches, PostAdjustmentbatches\"/>"
            + "        <input  name=\"AdjustmentThroughPostingSequenceNumber\"   requestXPath=\"/json/AdjustmentThroughPostingSequenceNumber\"   desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessRevaluationBatch\"                  requestXPath=\"/json/ProcessRevaluationBatch\"                  desc=\"Possible Values: DonotpostRevaluebatches, PostRevaluebatches\"/>"
            + "        <input  name=\"RevaluationThroughPostingSequenceNumber\"  requestXPath=\"/json/RevaluationThroughPostingSequenceNumber\"  desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ProcessRefundBatch\"                       requestXPath=\"/json/ProcessRefundBatch\"                       desc=\"Possible Values: DonotpostRefundbatches, PostRefundbatches\"/>"
            + "        <input  name=\"RefundThroughPostingSequenceNumber\"       requestXPath=\"/json/RefundThroughPostingSequenceNumber\"       desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"                           requestXPath=\"/json/ActionSelector\"                           desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"                          requestXPath=\"/json/UpdateOperation\"                          desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARCreateGLBatch\" />"
            + "\t    <rsb:set attr=\"module\" value=\"AR\" />"
            + "\t    <rsb:set attr=\"metadata\" value=\"ProcessReceiptBatch,ReceiptThroughPostingSequenceNumber,ProcessInvoiceBatch,InvoiceThroughPostingSequenceNumber,ProcessAdjustmentBatch,AdjustmentThroughPostingSequenceNumber,ProcessRevaluationBatch,RevaluationThroughPostingSequenceNumber,ProcessRefundBatch,RefundThroughPostingSequenceNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with sixteen inputs matched in order by metadata. Record selection uses one
    // RangeType chooser with a single RangeFrom/RangeThrough pair, where the AP recurring payable
    // script uses separate Starting/Ending pairs per field. FiscalYear and FiscalPeriod appear
    // here and in no other entry.
    sage300Scripts.put("ARCREATERECURRINGCHARGE.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARCreateRecurringCharge\" description=\"\">"
            + "        <input  name=\"RangeType\"              requestXPath=\"/json/RangeType\"              desc=\"Possible Values: RecurringChargeCode, CustomerNumber, CustomerGroup, NationalAccount, ScheduleLink, SpecificRecurringChargeCode\"/>"
            + "        <input  name=\"RangeFrom\"              requestXPath=\"/json/RangeFrom\"              desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"RangeThrough\"           requestXPath=\"/json/RangeThrough\"           desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"RunDate\"                requestXPath=\"/json/RunDate\"                desc=\"Possible Values: Datetime\"/>"
            + "        <input  name=\"Mode\"                   requestXPath=\"/json/Mode\"                   desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"FiscalYear\"             requestXPath=\"/json/FiscalYear\"             desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"FiscalPeriod\"           requestXPath=\"/json/FiscalPeriod\"           desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ScheduleKey\"            requestXPath=\"/json/ScheduleKey\"            desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ScheduleLink\"           requestXPath=\"/json/ScheduleLink\"           desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"Status\"                 requestXPath=\"/json/Status\"                 desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"DateGenerationMethod\"   requestXPath=\"/json/DateGenerationMethod\"   desc=\"Possible Values: RunDate, NextScheduleDate, SpecificDate\"/>"
            + "        <input  name=\"BatchGenerationMethod\"  requestXPath=\"/json/BatchGenerationMethod\"  desc=\"Possible Values: Default, CreatDecimaleaNewBatch, AddToanExistingBatch\"/>"
            + "        <input  name=\"ForcedInvoiceDate\"      requestXPath=\"/json/ForcedInvoiceDate\"      desc=\"Possible Values: Datetime\"/>"
            + "        <input  name=\"AppendToBatchNumber\"    requestXPath=\"/json/AppendToBatchNumber\"    desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"         requestXPath=\"/json/ActionSelector\"         desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"        requestXPath=\"/json/UpdateOperation\"        desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARCreateRecurringCharge\" />"
            + "    <rsb:set attr=\"module\" value=\"AR\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"RangeType,RangeFrom,RangeThrough,RunDate,Mode,FiscalYear,FiscalPeriod,ScheduleKey,ScheduleLink,Status,DateGenerationMethod,BatchGenerationMethod,ForcedInvoiceDate,AppendToBatchNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with nineteen inputs matched in order by metadata. RunDate carries xs:type="date",
    // and it is the only input in any of the seventeen operation scripts that declares a type.
    // Every other input is left untyped, and its desc text only describes the expected value.
    // National account ranges appear here and not in the AP retainage entry.
    sage300Scripts.put("ARCREATERETAINAGEDOCUMENTBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARCreateRetainageDocumentBatch\" description=\"\">"
            + "        <input  name=\"RunDate\"                    xs:type=\"date\"  requestXPath=\"/json/RunDate\"                    desc=\"Possible Values: DateTime\"/>"
            + "        <input  name=\"Mode\"                                       requestXPath=\"/json/Mode\"                       desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"SelectRecordsBy\"                            requestXPath=\"/json/SelectRecordsBy\"            desc=\"Possible Values: VendorNumber, DocumentNumber, VendorGroup\"/>"
            + "        <input  name=\"StartingDocumentNumber\"                     requestXPath=\"/json/StartingDocumentNumber\"     desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingDocumentNumber\"                       requestXPath=\"/json/EndingDocumentNumber\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingCustomerNumber\"                     requestXPath=\"/json/StartingCustomerNumber\"     desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingCustomerNumber\"                       requestXPath=\"/json/EndingCustomerNumber\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingCustomerGroupCode\"                  requestXPath=\"/json/StartingCustomerGroupCode\"  desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingCustomerGroupCode\"                    requestXPath=\"/json/EndingCustomerGroupCode\"    desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"StartingNationalAccount\"                    requestXPath=\"/json/StartingNationalAccount\"    desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"EndingNationalAccount\"                      requestXPath=\"/json/EndingNationalAccount\"      desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"IncludeInvoice\"                             requestXPath=\"/json/IncludeInvoice\"             desc=\"Possible Values: No, Yes\"/>"
            + "        <input  name=\"IncludeDebitNote\"                           requestXPath=\"/json/IncludeDebitNote\"           desc=\"Possible Values: No, Yes\"/>"
            + "        <input  name=\"IncludeCreditNote\"                          requestXPath=\"/json/IncludeCreditNote\"          desc=\"Possible Values: No, Yes\"/>"
            + "        <input  name=\"DaysBeforeRetainageDue\"                     requestXPath=\"/json/DaysBeforeRetainageDue\"     desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"CommandCode\"                                requestXPath=\"/json/CommandCode\"                desc=\"Possible Values: UserRun, ScheduledRun\"/>"
            + "        <input  name=\"Status\"                                     requestXPath=\"/json/Status\"                     desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"ActionSelector\"                             requestXPath=\"/json/ActionSelector\"             desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"                            requestXPath=\"/json/UpdateOperation\"            desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARCreateRetainageDocumentBatch\" />"
            + "\t<rsb:set attr=\"module\" value=\"AR\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"RunDate,Mode,SelectRecordsBy,StartingDocumentNumber,EndingDocumentNumber,StartingCustomerNumber,EndingCustomerNumber,StartingCustomerGroupCode,EndingCustomerGroupCode,StartingNationalAccount,EndingNationalAccount,IncludeInvoice,IncludeDebitNote,IncludeCreditNote,DaysBeforeRetainageDue,CommandCode,Status,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with five inputs matched by metadata. The input list is identical to
    // ARPOSTREFUNDS.RSB. The two differ only in title and operationName, so the operationName
    // value is what separates posting invoices from posting refunds when
    // sage300adoExecuteOperation runs.
    sage300Scripts.put("ARPOSTINVOICES.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARPostInvoices\" description=\"\">"
            + "        <input  name=\"PostAllBatches\"   requestXPath=\"/json/PostAllBatches\"   desc=\"Possible Values: Donotpostallbatches, Postallbatches\"/>"
            + "        <input  name=\"PostBatchFrom\"    requestXPath=\"/json/PostBatchFrom\"    desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostBatchTo\"      requestXPath=\"/json/PostBatchTo\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"   requestXPath=\"/json/ActionSelector\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"  requestXPath=\"/json/UpdateOperation\"  desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARPostInvoices\" />"
            + "\t<rsb:set attr=\"module\" value=\"AR\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"PostAllBatches,PostBatchFrom,PostBatchTo,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with six inputs matched in order by metadata. BatchType precedes the shared
    // PostAllBatches/PostBatchFrom/PostBatchTo trio. The inputs mirror
    // APPOSTPAYMENTSANDADJUSTMENTS.RSB exactly, and only the title, operationName and module tell
    // the two entries apart.
    sage300Scripts.put("ARPOSTRECEIPTSANDADJUSTMENTS.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARPostReceiptsAndAdjustments\" description=\"\">"
            + "        <input  name=\"BatchType\"        requestXPath=\"/json/BatchType\"        desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"PostAllBatches\"   requestXPath=\"/json/PostAllBatches\"   desc=\"Possible Values: Donotpostallbatches, Postallbatches\"/>"
            + "        <input  name=\"PostBatchFrom\"    requestXPath=\"/json/PostBatchFrom\"    desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostBatchTo\"      requestXPath=\"/json/PostBatchTo\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"   requestXPath=\"/json/ActionSelector\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"  requestXPath=\"/json/UpdateOperation\"  desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARPostReceiptsAndAdjustments\" />"
            + "\t<rsb:set attr=\"module\" value=\"AR\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"BatchType,PostAllBatches,PostBatchFrom,PostBatchTo,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module AR with the same five inputs, and the same metadata list, as ARPOSTINVOICES.RSB. Only
    // the title and operationName value ARPostRefunds differ, so copying either entry for a new
    // operation means changing both fields together.
    sage300Scripts.put("ARPOSTREFUNDS.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ARPostRefunds\" description=\"\">"
            + "        <input  name=\"PostAllBatches\"   requestXPath=\"/json/PostAllBatches\"   desc=\"Possible Values: Donotpostallbatches, Postallbatches\"/>"
            + "        <input  name=\"PostBatchFrom\"    requestXPath=\"/json/PostBatchFrom\"    desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostBatchTo\"      requestXPath=\"/json/PostBatchTo\"      desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"ActionSelector\"   requestXPath=\"/json/ActionSelector\"   desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"  requestXPath=\"/json/UpdateOperation\"  desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ARPostRefunds\" />"
            + "\t<rsb:set attr=\"module\" value=\"AR\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"PostAllBatches,PostBatchFrom,PostBatchTo,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // TableName is the only required input. FileStream is marked streamoutput="true", and the two
    // outputs are Result and FileData. The rsb:set runs before rsb:call so that _input.getop
    // already holds sage300adoSelect when coreCreateSchema receives _input. Each Java escape \\\\
    // in the FileName example yields two backslash characters in the XML text.
    sage300Scripts.put("CREATESCHEMA.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">   <rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\">     <input   name=\"TableName\"    desc=\"The name of the table or view.\"                                                                                                           required=\"True\"   />     <input   name=\"FileName\"     desc=\"The full file path and name of the schema to generate. Ex : 'C:\\\\Users\\\\User\\\\Desktop\\\\SmartSheet\\\\sheet.rsd'\"                                              />     <input   name=\"FileStream\"   desc=\"An instance of an output stream where file data is written to. Only used if LocalFolderPath is not set.\"            streamoutput=\"true\"                     />     <output  name=\"Result\"       desc=\"Returns Success or Failure.\"                                                                                                                                />     <output  name=\"FileData\"     desc=\"If the FileName input is empty.\"                                                                                                                            />   </rsb:info>   <rsb:set attr=\"_input.getop\" value=\"sage300adoSelect\" />   <rsb:call op=\"coreCreateSchema\">     <rsb:push />   </rsb:call> </rsb:script>");
    // Module GL with seven inputs matched in order by metadata. Three of them are switches with
    // two named values each: PostAllBatchesSwitch, ProvisionalPostSwitch and
    // ErrorBatchCreatedSwitch. Its batch range inputs, FromBatchNumber and ToBatchNumber, are
    // described as String Text, where the AP and AR posting ranges are described as Decimal
    // Number.
    sage300Scripts.put("GLPOSTJOURNAL.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"GLPostJournal\" description=\"\">"
            + "        <input  name=\"PostAllBatchesSwitch\"     requestXPath=\"/json/PostAllBatchesSwitch\"     desc=\"Possible Values: PostbyBatchRange, PostallBatches\"/>"
            + "        <input  name=\"ProvisionalPostSwitch\"    requestXPath=\"/json/ProvisionalPostSwitch\"    desc=\"Possible Values: ActualPost, ProvisionalPost\"/>"
            + "        <input  name=\"FromBatchNumber\"          requestXPath=\"/json/FromBatchNumber\"          desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ToBatchNumber\"            requestXPath=\"/json/ToBatchNumber\"            desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ErrorBatchCreatedSwitch\"  requestXPath=\"/json/ErrorBatchCreatedSwitch\"  desc=\"Possible Values: Errorbatchnotcreated, Errorbatchcreated\"/>"
            + "        <input  name=\"ActionSelector\"           requestXPath=\"/json/ActionSelector\"           desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"          requestXPath=\"/json/UpdateOperation\"          desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"GLPostJournal\" />"
            + "\t<rsb:set attr=\"module\" value=\"GL\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"PostAllBatchesSwitch,ProvisionalPostSwitch,FromBatchNumber,ToBatchNumber,ErrorBatchCreatedSwitch,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module IC with four inputs, all matched by metadata. These are the fewest of any operation
    // script. DayEndNumber is described as an Integer Number here but as a Decimal Number in
    // POCREATEBATCH.RSB, and TransactionsCreated takes true or false.
    sage300Scripts.put("ICCREATEGLBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ICCreateGLBatch\" description=\"\">"
            + "        <input  name=\"DayEndNumber\"         requestXPath=\"/json/DayEndNumber\"         desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"TransactionsCreated\"  requestXPath=\"/json/TransactionsCreated\"  desc=\"Possible Values: true,false\"/>"
            + "        <input  name=\"ActionSelector\"       requestXPath=\"/json/ActionSelector\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"      requestXPath=\"/json/UpdateOperation\"      desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ICCreateGLBatch\" />"
            + "\t<rsb:set attr=\"module\" value=\"IC\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"DayEndNumber,TransactionsCreated,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module IC with seven inputs matched in order by metadata. Its inputs and metadata list are
    // identical to PODAYENDPROCESSING.RSB. Only the title, operationName and module value differ,
    // so the module set here is what routes the same parameters to inventory rather than
    // purchasing.
    sage300Scripts.put("ICDAYENDPROCESSING.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"ICDayEndProcessing\" description=\"\">"
            + "        <input  name=\"ClearHistory\"        requestXPath=\"/json/ClearHistory\"        desc=\"Possible Values: true, false\"/>"
            + "        <input  name=\"Application\"         requestXPath=\"/json/Application\"         desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ProcessingType\"      requestXPath=\"/json/ProcessingType\"      desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"TransactionNumber\"   requestXPath=\"/json/TransactionNumber\"   desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostSequenceNumber\"  requestXPath=\"/json/PostSequenceNumber\"  desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"ActionSelector\"      requestXPath=\"/json/ActionSelector\"      desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"     requestXPath=\"/json/UpdateOperation\"     desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"ICDayEndProcessing\" />"
            + "\t<rsb:set attr=\"module\" value=\"IC\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"ClearHistory,Application,ProcessingType,TransactionNumber,PostSequenceNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module PO with six inputs matched in order by metadata. It extends the IC batch script's
    // DayEndNumber and TransactionsCreated with two true/false flags, PostGLBatch and PostAPBatch.
    // Like every operation script, it declares only the Success output.
    sage300Scripts.put("POCREATEBATCH.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"POCreateBatch\" description=\"\">"
            + "        <input  name=\"DayEndNumber\"         requestXPath=\"/json/DayEndNumber\"         desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"TransactionsCreated\"  requestXPath=\"/json/TransactionsCreated\"  desc=\"Possible Values: true, false\"/>"
            + "        <input  name=\"PostGLBatch\"          requestXPath=\"/json/PostGLBatch\"          desc=\"Possible Values: true, false\"/>"
            + "        <input  name=\"PostAPBatch\"          requestXPath=\"/json/PostAPBatch\"          desc=\"Possible Values: true, false\"/>"
            + "        <input  name=\"ActionSelector\"       requestXPath=\"/json/ActionSelector\"       desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"      requestXPath=\"/json/UpdateOperation\"      desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"POCreateBatch\" />"
            + "\t<rsb:set attr=\"module\" value=\"PO\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"DayEndNumber,TransactionsCreated,PostGLBatch,PostAPBatch,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Module PO with the same seven inputs and the same metadata list as ICDAYENDPROCESSING.RSB.
    // ClearHistory is true or false, and TransactionNumber and PostSequenceNumber are numeric per
    // their desc. A change to the input set of one of these two day-end scripts needs the same
    // change in the other to keep them matched.
    sage300Scripts.put("PODAYENDPROCESSING.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "    <rsb:info title=\"PODayEndProcessing\" description=\"\">"
            + "        <input  name=\"ClearHistory\"        requestXPath=\"/json/ClearHistory\"        desc=\"Possible Values: true, false\"/>"
            + "        <input  name=\"Application\"         requestXPath=\"/json/Application\"         desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"ProcessingType\"      requestXPath=\"/json/ProcessingType\"      desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"TransactionNumber\"   requestXPath=\"/json/TransactionNumber\"   desc=\"Possible Values: Decimal Number\"/>"
            + "        <input  name=\"PostSequenceNumber\"  requestXPath=\"/json/PostSequenceNumber\"  desc=\"Possible Values: Integer Number\"/>"
            + "        <input  name=\"ActionSelector\"      requestXPath=\"/json/ActionSelector\"      desc=\"Possible Values: String Text\"/>"
            + "        <input  name=\"UpdateOperation\"     requestXPath=\"/json/UpdateOperation\"     desc=\"Possible Values: Unspecified, Update, Insert, Delete\"/>"
            + "        <output name=\"Success\"       requestXPath=\"\" desc=\"This value shows a boolean indication of whether the operation was successful or not.\" />"
            + "    </rsb:info>"
            + "    <rsb:set attr=\"operationName\" value=\"PODayEndProcessing\" />"
            + "\t<rsb:set attr=\"module\" value=\"PO\" />"
            + "\t<rsb:set attr=\"metadata\" value=\"ClearHistory,Application,ProcessingType,TransactionNumber,PostSequenceNumber,ActionSelector,UpdateOperation\" />"
            + "    <rsb:call op=\"sage300adoExecuteOperation\" out=\"toout\">"
            + "        <rsb:push item=\"toout\"/>"
            + "    </rsb:call>" + "</rsb:script>");
    // Marked other:ishidden="true", and so are the cache and trial license entries. ProductKey and
    // FileLocation are both required, and the space before = in required ="true" is still valid
    // XML. It pushes coreInstallLicense, the same operation as SYS_INSTALLTRIALLICENSE.RSB, so the
    // inputs supplied are what tell the two requests apart.
    sage300Scripts.put("SYS_ACTIVATELICENSE.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>" + "  <rsb:push op=\"coreInstallLicense\"/>"
            + "</rsb:script>");
    // Hidden like the license entries. CacheType offers six choices through a values attribute:
    // All, Tables, Views, TableColumns, Procedures and ProcedureParameters. Name narrows the
    // request to one table or procedure. Neither input is marked required, and the body pushes
    // coreClearMetadataCache.
    sage300Scripts.put("SYS_CLEARMETADATACACHE.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
            + "    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
            + "  </rsb:info>" + "  <rsb:push op=\"coreClearMetadataCache\"/>"
            + "</rsb:script>");
    // Hidden and requires three inputs: Name, Email and FileLocation. It reaches the same
    // coreInstallLicense push as SYS_ACTIVATELICENSE.RSB and shares its FileLocation input. It has
    // no ProductKey and adds Name and Email instead.
    sage300Scripts.put("SYS_INSTALLTRIALLICENSE.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
            + "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>" + "  <rsb:push op=\"coreInstallLicense\"/>"
            + "</rsb:script>");
    // The last of 27 entries: six .RSD and twenty-one .RSB. This one is marked other:isinternal
    // and has no push or call at all. Its header declares only NextPageToken, a string column of
    // size 255 tagged other:extension="api_call". It describes a column and performs no operation.
    sage300Scripts.put("SYS_EXTENSIONCOLUMNS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
            + "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
            + "  </rsb:info>" + "</rsb:script>");
  }

  /**
   * Disallows the Catalog from being directly instantiated.
   * 
   * Use {@link #getSage300()} to load the catalog for Sage300.
   */
  private ScriptCatalog() {
  }

  /**
   * @return the content of the specified script, by name. Returns null if the
   *         script does not exist.
   */
  public String getScript(String strScriptName) {
    // Starting at null lets every non-matching path fall through to the single return. That covers
    // a null name, an empty name and a name with no entry.
    String strResult = null;

    // The guard keeps null away from Hashtable, whose containsKey throws NullPointerException for
    // a null key. It also turns an empty name into a plain miss. For example, getScript(null) and
    // getScript("") both return null without reading the table.
    if (strScriptName != null && strScriptName.length() > 0) {
      // Upper-casing the request is what makes lookups ignore case, because every key was stored
      // in upper case. For example, "sys_Tables.rsd" becomes "SYS_TABLES.RSD" and matches.
      // "SYS_TABLES" without its suffix is a different key and misses.
      String strUcaseScript = strScriptName.toUpperCase();
      // On a miss, strResult stays null. For a catalog built for an unknown product, the table is
      // the empty one the field started with, so every name misses here.
      if (scripts.containsKey(strUcaseScript))
        strResult = scripts.get(strUcaseScript);
    }

    // The stored text is returned as it is. Nothing here parses, validates or fills in the XML, so
    // any placeholder such as _input is left for whatever runs the script.
    return strResult;
  }

  /**
   * @return True if we have script known by the specified name.
   */
  public boolean hasScript(String strScriptName) {
    // Delegates to getScript, so the same rules apply: case is ignored, the suffix must be
    // present, and a null or empty name gives false. For example, on the catalog from getSage300,
    // hasScript("glpostjournal.rsb") is true and hasScript("GLPOSTJOURNAL") is false.
    return getScript(strScriptName) != null;
  }

  /**
   * @return the list of all script names.
   */
  public String[] getScriptNames() {
    // Hashtable.keys walks the table in its internal hash order. Names do not come back in
    // insertion order or sorted, so a caller that needs a stable listing must sort the array.
    Enumeration<String> names = scripts.keys();
    // The array is sized from size() before the keys are walked. The two agree because nothing in
    // this class changes the table after the static block. For the Sage300 catalog that is one
    // entry per put above. For an unknown product it is zero and the array is empty.
    String[] strResults = new String[scripts.size()];
    // idx always points at the next free slot. It rises by one per key and ends equal to the array
    // length.
    int idx = 0;
    // On the catalog from getSage300 this loop runs 27 times, once per key. On an empty catalog it
    // does not run at all.
    while (names.hasMoreElements()) {
      // Each name is the stored upper-case key. A caller sees "SYS_CONNECT.RSD" even after looking
      // it up as "sys_connect.rsd".
      strResults[idx++] = names.nextElement();
    }
    // The array is allocated anew on every call. A caller may sort or change it without affecting
    // the table or later calls.
    return strResults;
  }

  /**
   * @return a ScriptCatalog instance for Sage300.
   */
  public static ScriptCatalog getSage300() throws Sage300Exception {
    // Passes the mixed-case literal. forProduct upper-cases it to SAGE300, which is exactly the
    // key the static block registered, so this call always yields the filled catalog and never the
    // empty fallback.
    return forProduct("Sage300");
  }

  /**
   * @return True if a script catalog exists for the specified product name.
   */
  public static boolean hasProduct(String strProductName) {
    // toUpperCase is called directly on the argument, so a null name throws NullPointerException
    // here instead of returning false. For example, hasProduct("sage300") looks up "SAGE300" and
    // returns true. Any other name returns false, because that is the only key.
    String strUcaseProductName = strProductName.toUpperCase();
    // forProduct gives no signal for an unknown name, so this check is the way to tell a real
    // product from a missing one before building a catalog.
    return productScripts.containsKey(strUcaseProductName);
  }

  /**
   * @return the ScriptCatalog for a specified product by name.
   */
  public static ScriptCatalog forProduct(String strProductName)
      throws Sage300Exception {
    // Uses the same upper-casing as hasProduct, with the same NullPointerException for a null
    // name.
    String strUcaseProductName = strProductName.toUpperCase();

    // A new catalog object is made on every call, even for the same name. Only the object differs,
    // since known products share one table. Because the new catalog starts with an empty table, an
    // unknown name still gives a working catalog.
    ScriptCatalog catalog = new ScriptCatalog();
    // When the name is unknown, this branch is skipped and the catalog keeps its empty table. For
    // example, forProduct("Other") returns a catalog whose getScriptNames() has length 0 and whose
    // getScript("SYS_CONNECT.RSD") is null.
    if (productScripts.containsKey(strUcaseProductName)) {
      // The catalog takes the very table stored in productScripts, not a copy, so every catalog
      // returned for the same product reads one shared map. This class never writes to it
      // after the static block. Anything that did would change the scripts seen by every existing
      // and future catalog for that product.
      catalog.scripts = productScripts.get(strUcaseProductName);
    }

    // The result is never null. In this body the only way to fail is the NullPointerException from
    // a null product name.
    return catalog;
  }
}
