package bof.complexreport.report;

import bof.pool.LiveInstances;

/**
 * Stand-in for a layout cell of a complex report: the report shown in it.
 */
public class CellElement {

	private static final LiveInstances live = new LiveInstances();

	public final String reportId, name;

	public CellElement(String reportId, String name) {
		this.reportId = reportId;
		this.name = name;
		live.add(this);
	}

	public static String getDebugInfo() {
		return live.getDebugInfo();
	}
}
