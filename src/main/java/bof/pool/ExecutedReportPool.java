package bof.pool;

import com.freequery.managereport.ManageReportService.ComplexReport;

/**
 * The complex reports that opening executes, by report id.
 */
public class ExecutedReportPool extends BaseBofKeyedPool<ComplexReport> {

	private static final ExecutedReportPool instance = new ExecutedReportPool();

	private ExecutedReportPool() {
		super(new ExecutedReportPoolFactory());
	}

	public static ExecutedReportPool getInstance() {
		return instance;
	}
}
