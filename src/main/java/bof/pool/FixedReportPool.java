package bof.pool;

import com.freequery.report.SimpleReportBO;

/**
 * The simple reports as their definitions make them, by report id.
 */
public class FixedReportPool extends BaseBofKeyedPool<SimpleReportBO> {

	private static final FixedReportPool instance = new FixedReportPool();

	private FixedReportPool() {
		super(new FixedReportPoolFactory());
	}

	public static FixedReportPool getInstance() {
		return instance;
	}
}
